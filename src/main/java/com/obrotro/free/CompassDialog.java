/*
 * Dialog whose back press runs the default handling and then dismisses, so it closes even when set
 * non-cancelable.
 */
package com.obrotro.free;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

class CompassDialog extends Dialog {
    public CompassDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
