/*
 * Shows one consultant's profile. The id arrives in the fragment arguments under consultant_code.
 * The record is then loaded synchronously from DatabaseHelper in onCreateView, and its name,
 * rating, details and experience fill the views.
 */
package com.obrotro.free.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.model.ConsultantList;

public class ConsultantProfile extends Fragment {
	public View rootView;
	public TextView nameText,ratingText,descriptionText,experienceText;
	public Bundle arguments;
	public RatingBar ratingBar;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Marks the shared page state before inflating; the toolbar title is fixed English text,
		// not a localised resource.
		MainActivity.CURRENT_PAGE = "CONSULTANT_PROFILE";
		rootView = inflater.inflate(R.layout.consultant_profile, container, false);
		((MainActivity) getActivity()).heading_tv.setText("Consultant Profile");

		nameText = rootView.findViewById(R.id.consultant_name);
		ratingText = rootView.findViewById(R.id.textview_rating);
		ratingBar = rootView.findViewById(R.id.rating_consultant);
		descriptionText = rootView.findViewById(R.id.consultant_description);
		experienceText = rootView.findViewById(R.id.experience);

		arguments = getArguments();
		// A missing key yields 0, which is passed to the database lookup like any other id.
		int consultantId = arguments.getInt("consultant_code",0);

		DatabaseHelper db = new DatabaseHelper(getActivity());
		ConsultantList consultantList = db.getConsultantDetails(consultantId);

		nameText.setText(consultantList.name);
		// The same ratings value drives both the numeric label and the rating bar.
		ratingText.setText(String.valueOf(consultantList.ratings));
		ratingBar.setRating(consultantList.ratings);
		descriptionText.setText(consultantList.details);
		// Experience is placed into the experience format string; for example, exp 5 fills its
		// placeholder with 5.
		experienceText.setText(String.format(getString(R.string.experience), consultantList.exp));
		return rootView;
	}

}
