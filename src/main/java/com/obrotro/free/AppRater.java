/*
 * Rating prompt backed by the apprater shared preferences. app_launched counts launches, records
 * the first-launch time once, and shows the dialog when enough days have passed. The dialog's
 * buttons open the store page, just close, or stop later prompts through the same editor. The
 * delay comes from the days prompt key and starts at 0, so the dialog appears on every launch
 * until No, thanks is tapped.
 */
package com.obrotro.free;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class AppRater
{
    private final static String APP_TITLE = "Obrotro Plan";
    private final static String APP_PNAME = "com.obrotro.free";
    private final static int LAUNCHES_UNTIL_PROMPT = 0;
    /**
     * Overwritten from preferences on each app_launched call and shared by all instances.
     */
    private static int DAYS_UNTIL_PROMPT;

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.app_rating);
        dialog.setCancelable(true);
        Button b1 = (Button) dialog.findViewById(R.id.rateObrotro);
        b1.setText("Rate Obrotro Plan");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + APP_PNAME);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no app handles market URIs, startActivity throws
                    // ActivityNotFoundException, which is turned into a toast; the dialog closes
                    // either way.
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        Button b2 = (Button) dialog.findViewById(R.id.remindMeLater);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button b3 = (Button) dialog.findViewById(R.id.noThanks);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the editor app_launched used; dontshowagain stops later prompts.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void app_launched(final Context mContext)
    {
        final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once dontshowagain is true, nothing is counted or shown.
        if (prefs.getBoolean("dontshowagain", false))
        {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        DAYS_UNTIL_PROMPT = prefs.getInt("days prompt",LAUNCHES_UNTIL_PROMPT) ;
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch is recorded yet, so the first call stores the current
        // time and later calls keep it.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= 0)
        {
            // Days convert to milliseconds in int arithmetic, so 1 day is 86,400,000 ms; values up
            // to 24 days fit in an int.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                showRateDialog(mContext, editor);
            }
        }
        // apply persists the launch count and first-launch time even while the dialog is open,
        // since show does not block.
        editor.apply();
    }
}
