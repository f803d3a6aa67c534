/*
 * Closes the dialog on a button click and does nothing else.
 */
package com.obrotro.free;

import android.content.DialogInterface;

class OrderSummaryDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
