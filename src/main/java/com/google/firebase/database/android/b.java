/*
 * Token-change glue that holds an executor and a TokenChangeListener. It forwards them, together
 * with whatever arrives, to static methods on the App Check or auth token provider.
 */
package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.concurrent.ExecutorService;

public final class b implements Deferred.DeferredHandler, AppCheckTokenListener {
  public final int a;
  public final ExecutorService b;
  public final TokenProvider.TokenChangeListener c;

  public b(ExecutorService executor,
           TokenProvider.TokenChangeListener listener,
           int type) {
    this.a = type;
    this.b = executor;
    this.c = listener;
  }

  @Override
  public final void handle(Provider provider) {
    int type = this.a;
    TokenProvider.TokenChangeListener listener = this.c;
    ExecutorService executor = this.b;
    // When a deferred Provider becomes available, type 0 hands it to the App Check provider and
    // any other type to the auth provider, along with the executor and listener.
    switch (type) {
      case 0:
      AndroidAppCheckTokenProvider.b(executor, listener, provider);
      return;
      default:
      AndroidAuthTokenProvider.f(executor, listener, provider);
      return;
    }
  }

  @Override
  public final void onAppCheckTokenChanged(AppCheckTokenResult result) {
    AndroidAppCheckTokenProvider.a(b, c, result);
  }
}
