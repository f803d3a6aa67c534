/*
 * Runnable that defers one of three static calls, chosen by type. It stores two arguments and
 * casts them to the types the chosen call expects when run executes.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class d_2 implements Runnable {
  public final int a;
  /**
   * The field names are swapped against the constructor: c holds the first argument and b the
   * second.
   */
  public final Object c;
  public final Object b;

  public d_2(int type, Object first, Object second) {
     this.a = type;
     this.c = first;
     this.b = second;
  }

  @Override
  public final void run() {
    int type = this.a;
    Object second = this.b;
    Object first = this.c;
    switch (type) {
      case 0:
        ComponentRuntime.d((OptionalProvider)first, (Provider)second);
        return;
      case 1:
        ComponentRuntime.c((LazySet) first, (Provider)second);
        return;
      // Every type other than 0 and 1 passes a map entry and an event to EventBus.a.
      default:
        EventBus.a((Map.Entry)first, (Event)second);
        return;
    }
  }
}
