/*
 * Task listener for token fetches that forwards the outcome to static handlers on the App Check or
 * auth token provider. It passes the stored completion listener along so those handlers can report
 * to it.
 */
package com.google.firebase.database.android;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.core.TokenProvider;

public final class a_2 implements OnSuccessListener, OnFailureListener {
  public final int a;
  public final TokenProvider.GetTokenCompletionListener b;

  public a_2(TokenProvider.GetTokenCompletionListener listener,
             int type) {
    this.a = type;
    this.b = listener;
  }

  @Override
  public final void onFailure(Exception e) {
    int type = this.a;
    TokenProvider.GetTokenCompletionListener listener = this.b;
    // Only type 1 reaches the App Check failure handler; every other type, 0 included, goes to
    // AndroidAuthTokenProvider.e.
    switch (type) {
      case 1:
      AndroidAppCheckTokenProvider.f(listener, e);
      return;
      default:
      AndroidAuthTokenProvider.e(listener, e);
      return;
    }
  }

  @Override
  public final void onSuccess(Object result) {
    int type = this.a;
    TokenProvider.GetTokenCompletionListener listener = this.b;
    // Type 0 selects App Check and casts the result to AppCheckTokenResult; any other type casts
    // to GetTokenResult, so a result of the other class throws ClassCastException.
    switch (type) {
      case 0:
      AndroidAppCheckTokenProvider.e(listener, (AppCheckTokenResult)result);
      return;
      default:
      AndroidAuthTokenProvider.b(listener, (GetTokenResult)result);
      return;
    }
  }
}
