/*
 * Shows the compass layout in a dialog and hands its needle view to a Compass built on the host
 * activity. That Compass is started in onResume and stopped in onPause, so it runs only between
 * those two callbacks.
 */
package com.obrotro.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obrotro.free.utils.Compass;

/**
 * The magnetic compass as a dialog: its needle turns with the sensors while the dialog shows.
 */
public class DialogCompass extends DialogFragment {
    private Compass compass;

    public DialogCompass() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compass, container, false);
        // Made here, before onResume first runs, because onResume needs it.
        compass = new Compass(requireActivity());
        compass.arrowView = view.findViewById(R.id.compass_needle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        compass.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        compass.stop();
    }
}
