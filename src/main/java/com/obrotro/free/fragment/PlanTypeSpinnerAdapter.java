/*
 * Shows an array of strings in a spinner through ArrayAdapter's own row building, then recolours
 * each row's android.R.id.text1 view. The layout resource must therefore contain that TextView.
 */
package com.obrotro.free.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

// Spinner adapter for plain strings: black drop-down entries, teal selected entry
class PlanTypeSpinnerAdapter extends ArrayAdapter<String> {

  public PlanTypeSpinnerAdapter(FragmentActivity activity, int resource, String[] items) {
    super(activity, resource, items);
  }

  @Override
  public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

    // Drop-down rows reuse getView's layout rather than a separate drop-down one. Black is set on
    // each call because recycled views may keep teal.
    View v = super.getView(position, convertView, parent);
    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

    return v;
  }

  @NonNull @Override public View getView(int position, View convertView,
                                         @NonNull ViewGroup parent) {

    // The closed spinner's chosen entry is shown in teal "#009688".
    View v = super.getView(position, convertView, parent);
    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(
        Color.parseColor("#009688"));

    return v;
  }
}
