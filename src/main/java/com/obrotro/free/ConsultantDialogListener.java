/*
 * Dismisses the dialog on the clicked button, with no other effect.
 */
package com.obrotro.free;

import android.content.DialogInterface;

class ConsultantDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
