/*
 * Keeps the picker at three rooms at most by recounting the shared checkedItems array on every tap
 * and storing the count on the screen.
 */
package com.obrotro.free;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

// Room picker of the old VastuScreen: a fourth checked room is unchecked again, with the toast
public class ItemChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private final VastuScreen screen;
    private final Toast toast;
    private final boolean[] checkedItems;

    public ItemChoiceListener(VastuScreen screen, Toast toast, boolean[] checkedItems) {
        this.screen = screen;
        this.toast = toast;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        toast.cancel();
        // The count is rebuilt from zero rather than moved by isChecked, so an untick needs no
        // special case.
        screen.selectionCount = 0;
        for (boolean checked : checkedItems) {
            if (checked) {
                screen.selectionCount++;
            }
        }
        // On a fourth tick, both the array and the list row are cleared, so Done sees only three
        // rooms.
        if (screen.selectionCount > 3) {
            checkedItems[which] = false;
            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
            toast.show();
        }
    }
}
