/*
 * Lists the orders stored in the local database and routes each tap by payment status. Paid orders
 * open OrderSummaryDetails with the order number passed in the "orderNo" argument. Unpaid ones
 * open OrderDetails after the static Constants.fromOrderSummary and order_number are set, which
 * OrderDetails reads during view creation. The list is reloaded in onResume, so statuses changed
 * by a payment show on return.
 */
package com.obrotro.free.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.adapter.OrderSummary_adp;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.model.OrderSummaryModel;

import java.util.ArrayList;

/* This fragment shows the order summary as a list view. */

public class OrderSummary extends Fragment {

    public View rootView;
    public ListView orderListView;
    /**
     * Replaced on each resume; tap positions index into it, so it must be the same list the
     * current adapter was built from.
     */
    public ArrayList orders = new ArrayList();
    public Fragment selectedFragment;
    public DatabaseHelper databaseHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_summary, container, false);
        MainActivity.CURRENT_PAGE = "ORDER SUMMARY";
        ((MainActivity) getActivity()).heading_tv.setText("Order Summary");

        databaseHelper = new DatabaseHelper(getActivity());

        orderListView = (ListView) rootView.findViewById(R.id.orderSummary_list);

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status is compared case-insensitively with "paid"; any other value,
                // including other spellings, sends the order to payment.
                if(((OrderSummaryModel) orders.get(position)).paymentSatus.equalsIgnoreCase("paid")) {
                    selectedFragment = new OrderSummaryDetails();
                    Bundle args = new Bundle();
                    args.putInt("orderNo", ((OrderSummaryModel) orders.get(position)).orderNumber);
                    selectedFragment.setArguments(args);
                    ((MainActivity)getActivity()).replaceFragmentWithAnimation(selectedFragment, selectedFragment.getClass().getSimpleName());
                }else {
                    // Both globals must be set before OrderDetails builds its view, because that
                    // is when it reads and then resets them.
                    Constants.fromOrderSummary = true;
                    Constants.order_number = ((OrderSummaryModel) orders.get(position)).orderNumber;
                    selectedFragment = new OrderDetails();
                    ((MainActivity) getActivity()).replaceFragmentWithAnimation(selectedFragment, selectedFragment.getClass().getSimpleName());
                }
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreateView, so databaseHelper and orderListView are already
        // set here.
        orders = databaseHelper.getOrderSummary();
        OrderSummary_adp orderSummary_adp = new OrderSummary_adp(getActivity(), orders);
        orderListView.setAdapter(orderSummary_adp);

    }
}
