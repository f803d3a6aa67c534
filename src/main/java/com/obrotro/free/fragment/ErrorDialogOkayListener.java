/*
 * A dialog button listener whose one action is to dismiss the dialog that was clicked, whatever
 * the button.
 */
package com.obrotro.free.fragment;

import android.content.DialogInterface;

class ErrorDialogOkayListener implements DialogInterface.OnClickListener {

  public ErrorDialogOkayListener() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
