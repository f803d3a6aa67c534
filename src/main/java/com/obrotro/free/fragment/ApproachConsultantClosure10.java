package com.obrotro.free.fragment;

import android.content.DialogInterface;

class ApproachConsultantClosure10 implements DialogInterface.OnClickListener {

  public ApproachConsultantClosure10() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
