/*
 * Builds the about dialog on each tap. The version line comes first, then every entry of the about
 * array as its own paragraph. OK only closes the dialog.
 */
package com.obrotro.free;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

// HelpMenu's second button: shows what the app is, with its version
public class HelpButtonTwoClickListener implements View.OnClickListener {
    private final HelpMenu activity;

    public HelpButtonTwoClickListener(HelpMenu activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Blank lines separate the paragraphs.
        new AlertDialog.Builder(activity).setTitle(R.string.about_obrotro)
                .setMessage(activity.getString(R.string.version, BuildConfig.VERSION_NAME) + "\n\n"
                        + TextUtils.join("\n\n", activity.getResources().getStringArray(R.array.about_us_array)))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
