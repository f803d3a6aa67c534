/*
 * One listener class shared by several dialogs: the route fixed at construction picks the handler,
 * and the pressed button is passed on unchanged. Routes 0 to 3 each have their own handler; any
 * other value, negatives included, goes to VastuScreen.onDismissPressed.
 */
package com.obrotro.free;

import android.content.DialogInterface;

import com.obrotro.free.fragment.ApproachConsultantNew;
import com.obrotro.free.fragment.VastuScreen;

/**
 * Dialog button listener that dispatches {@code onClick} to a static handler
 * chosen by {@code route}.
 */
public final class DialogClickRouter implements DialogInterface.OnClickListener {

    public final int route;

    public DialogClickRouter(int route) {
        this.route = route;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (route) {
            case 0: LoginActivity.dismissDialog(dialog, which); break;
            case 1: ApproachConsultantNew.dismissNoteDialog(dialog, which); break;
            case 2: ApproachConsultantNew.dismissErrorDialog(dialog, which); break;
            case 3: VastuScreen.onDismissClicked(dialog, which); break;
            default: VastuScreen.onDismissPressed(dialog, which); break;
        }
    }
}
