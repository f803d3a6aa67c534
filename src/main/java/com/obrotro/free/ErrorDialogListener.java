/*
 * Dismisses the dialog when its button is clicked, doing nothing else.
 */
package com.obrotro.free;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
