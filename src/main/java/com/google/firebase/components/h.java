/*
 * Provider of empty defaults: type 0 returns OptionalProvider.a(), and any other type returns the
 * shared immutable Collections.emptySet().
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class h implements Provider {
  public final int a;

  public h(int type) {
    this.a = type;
  }

  @Override
  public final Object get() {
    switch (a) {
      case 0:
        return OptionalProvider.a();
      default:
        return Collections.emptySet();
    }
  }
}
