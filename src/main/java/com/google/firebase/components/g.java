/*
 * Stateless adapter for two interfaces. handle forwards a newly available Provider to
 * OptionalProvider.b, and processRegistrar returns the registrar's own component list unchanged.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

public final class g implements Deferred.DeferredHandler, ComponentRegistrarProcessor {
  @Override
  public final void handle(Provider it) {
    OptionalProvider.b(it);
  }

  @Override
  public final List processRegistrar(ComponentRegistrar componentRegistrar) {
    return componentRegistrar.getComponents();
  }
}
