/*
 * Connection request callback that carries a TaskCompletionSource and, on response, passes it with
 * the response map to PersistentConnectionImpl.b.
 */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class b implements PersistentConnectionImpl.ConnectionRequestCallback {
  public final TaskCompletionSource a;

  public b(TaskCompletionSource taskSource) {
    this.a = taskSource;
  }

  @Override
  public final void onResponse(Map map) {
    PersistentConnectionImpl.b(a, map);
  }
}
