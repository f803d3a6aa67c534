/*
 * Provider that resolves lazily from a stored ComponentRegistrar. Type 0 calls ComponentRuntime.b
 * and any other type ComponentRuntime.Builder.a, again on every get.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class f implements Provider {
  public final int a;
  public final ComponentRegistrar b;

  public f(ComponentRegistrar registrar, int type) {
    this.a = type;
    this.b = registrar;
  }

  @Override
  public final Object get() {
    int type = this.a;
    ComponentRegistrar registrar = this.b;
    switch (type) {
      case 0:
      return ComponentRuntime.b(registrar);
      default:
      return ComponentRuntime.Builder.a(registrar);
    }
  }
}
