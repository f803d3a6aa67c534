/*
 * Shows a payment confirmation after OrderDetails reports success. Okay pops the back stack down
 * to and including its first entry, leaving the screen that was showing before any fragment was
 * pushed.
 */
package com.obrotro.free.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;

public class PaymentSuccess extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_success_msg, container, false);
        MainActivity.CURRENT_PAGE = "";
        Button btn_okay = (Button) rootView.findViewById(R.id.btn_okay);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs at least one back stack entry, because getBackStackEntryAt(0) is read
                // before popping.
                getActivity().getSupportFragmentManager().popBackStack(getActivity().getSupportFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        return rootView;
    }
}
