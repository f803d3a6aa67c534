/*
 * Lists the consultants stored in the local database and opens a profile screen for the one
 * tapped, passing its id in the fragment arguments.
 */
package com.obrotro.free.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.adapter.Consultant_adp;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.model.ConsultantList;

import java.util.ArrayList;

public class ListOfConsultant extends Fragment {
    public View rootView;
    public ListView consultantListView;
    /**
     * Replaced by the database result in onCreateView. Its items are cast to ConsultantList on
     * tap, so getConsultants must return only that type.
     */
    public ArrayList consultants = new ArrayList();
    public ConsultantProfile consultantProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MainActivity.CURRENT_PAGE = "CONSULTANT_LIST";
        rootView = inflater.inflate(R.layout.consultant_list, container, false);

        ((MainActivity) getActivity()).heading_tv.setText("List Of Consultant");

        // Reads from the database on the main thread each time the view is created.
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        consultants = databaseHelper.getConsultants();
        consultantListView = rootView.findViewById(R.id.consultant_list);

        Consultant_adp consultant_adp = new Consultant_adp(getActivity(), consultants);
        consultantListView.setAdapter(consultant_adp);

        // Position i indexes the same list the adapter was given, so the tapped row's id goes
        // under "consultant_code" for ConsultantProfile to read. The host must be MainActivity,
        // which performs the replacement.
        consultantListView.setOnItemClickListener((adapterView, view, i, l) -> {
            consultantProfile = new ConsultantProfile();
            Bundle bundle = new Bundle();
            bundle.putInt("consultant_code", ((ConsultantList) consultants.get(i)).id);
            consultantProfile.setArguments(bundle);
            ((MainActivity) getActivity()).replaceFragmentWithAnimation(consultantProfile, consultantProfile.getClass().getSimpleName());
        });
        return rootView;
    }
}
