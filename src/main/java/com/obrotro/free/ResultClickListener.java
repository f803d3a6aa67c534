package com.obrotro.free;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * "Show Results" of the old VastuScreen: colours each placed room green or red by its direction's
 * list and shows the legend. It counts the results shown in "Trail count", as the current vastu
 * screen does: the rating prompt comes at 3 and 7, and from 5 on only premium shows results.
 */
public class ResultClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public ResultClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        VastuScreen s = screen;
        int count = Integer.valueOf(s.prefs.getString("Trail count", "0"));
        if (count == 3 || count == 7) {
            new AppRater().app_launched(s);
        }
        if (count >= 5 && !s.getSharedPreferences("IIABilling", Context.MODE_PRIVATE).getBoolean("premiumPurchased", false)) {
            new AlertDialog.Builder(new ContextThemeWrapper(s, R.style.Dialogtheme)).setMessage(R.string.trailReached)
                    .setCancelable(false).setNegativeButton("Cancel", null).show();
            return;
        }
        boolean rooms = highlight(s.northWestLayout, s.northAndNorthWestItems) | highlight(s.northLayout, s.northAndNorthWestItems)
                | highlight(s.northEastLayout, s.northEastItems) | highlight(s.westLayout, s.westItems)
                | highlight(s.eastLayout, s.eastItems) | highlight(s.southWestLayout, s.southWestItems)
                | highlight(s.southLayout, s.southItems) | highlight(s.southEastLayout, s.southEastItems);
        if (rooms) {
            s.showSuggestionDialog();
            s.prefsEditor.putString("Trail count", (count + 1) + "").apply();
        } else {
            s.statusToast = Toast.makeText(s, "No rooms are Selected", Toast.LENGTH_LONG);
            s.statusToast.show();
        }
    }

    private boolean highlight(LinearLayout layout, CharSequence[] items) {
        if (layout.getChildCount() == 0) {
            return false;
        }
        screen.highlightMatchingItems(layout, items);
        return true;
    }
}
