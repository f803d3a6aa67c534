package com.obrotro.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Opens one screen of the older version from a button of another
class ScreenClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Class<?> screen;

    ScreenClickListener(Activity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, screen));
    }
}
