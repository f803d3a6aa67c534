/*
 * Shows one stored order read-only: its number, order and payment status, payment type, amount and
 * numbered plan list. The order number comes from the "orderNo" argument and is looked up through
 * DatabaseHelper. Okay pops one back stack entry.
 */
package com.obrotro.free.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.model.OrderSummaryModel;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderSummaryDetails extends Fragment {
    public View rootView;
    public OrderSummaryModel orderSummary;
    public LinearLayout packagesLayout;
    public JSONArray plans;
    public Button okayButton;
    public Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MainActivity.CURRENT_PAGE = "";

        rootView = inflater.inflate(R.layout.order_summary_details, container, false);

        // The arguments must contain "orderNo"; OrderSummary supplies it only for orders whose
        // payment status is "paid".
        arguments = getArguments();

        // This code segment is to get order deatil from database

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // The order number comes from the fragment arguments rather than the Constants globals
        // that OrderDetails uses.
        orderSummary = databaseHelper.getOrderSummary(arguments.getInt("orderNo"));

        // Them set all data into view.

        TextView textView = (TextView)rootView.findViewById(R.id.orderNo);
        textView.setText(String.format("Order No. : %1$s", arguments.getInt("orderNo")));

        textView = (TextView)rootView.findViewById(R.id.order_status);
        textView.setText(String.format("Order Status : %1$s", orderSummary.orderStatus));

        textView = (TextView)rootView.findViewById(R.id.payment_status);
        textView.setText(String.format("Payment Status : %1$s", orderSummary.paymentSatus));

        textView = (TextView)rootView.findViewById(R.id.payment_type);
        textView.setText(String.format("Payment Type : %1$s", orderSummary.paymentType));

        textView = (TextView)rootView.findViewById(R.id.amount);
        // "#0.00" always prints two decimals, at least one integer digit and no grouping; for
        // example, 5 gives "5.00" and 1234.5 gives "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String amount = String.format("Amount : %1$s %2$s", getString(R.string.rupees_symbol), decimalFormat.format(orderSummary.orderValue));
        textView.setText(amount);

        packagesLayout = (LinearLayout) rootView.findViewById(R.id.packages_lay);
        okayButton = rootView.findViewById(R.id.btn_okay);

        try {
            // Plans are numbered the same way as in OrderDetails; unparseable plan JSON leaves the
            // list empty.
            plans = new JSONArray(orderSummary.plans);

            for(int i = 0; i< plans.length(); i++){

                TextView tv = new TextView(getActivity());
                tv.setText((i+1)+") "+plans.get(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.order_package_tv_size));
                tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));

                if(i != 0){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,20,0,0);
                    tv.setLayoutParams(params);
                }

                packagesLayout.addView(tv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping one entry immediately returns to the screen this one replaced.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return rootView;
    }
}
