/*
 * Component factory whose int type picks one of five static Component methods. Each method gets
 * the stored argument and the container at the moment a component is created.
 */
package com.google.firebase.components;

public final class a_2 implements ComponentFactory {
  public final int a;
  public final Object b;

  public a_2(Object argument, int type) {
    this.a = type;
    this.b = argument;
  }

  @Override
  public final Object create(ComponentContainer container) {
    int type = this.a;
    Object argument = this.b;
    // Types 0 to 3 are matched explicitly; any other value, negative ones included, falls through
    // to Component.c.
    switch (type) {
      case 0:
        return Component.d(argument, container);
      case 1:
        return Component.a(argument, container);
      case 2:
        return Component.b(argument, container);
      case 3:
        return Component.e(argument, container);
      default:
        return Component.c(argument, container);
    }
  }
}
