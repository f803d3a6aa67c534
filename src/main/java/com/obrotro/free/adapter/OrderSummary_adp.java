package com.obrotro.free.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrotro.free.R;
import com.obrotro.free.model.OrderSummaryModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderSummary_adp extends BaseAdapter {
	private Activity activity;
	private ArrayList<OrderSummaryModel> list;


	public OrderSummary_adp(Activity activity, ArrayList<OrderSummaryModel> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Binds the order at the given position to a new or recycled row view.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		LayoutInflater li = activity.getLayoutInflater();
		viewHolder viewHolder;

		// A null convertView means a fresh row. Its holder is created once and stored as the tag,
		// so recycled rows reuse the looked-up views.
		if (convertView == null) {
			convertView = li.inflate(R.layout.order_summary_custom, null);
			viewHolder = new viewHolder();

			viewHolder.orderNoText = (TextView) convertView.findViewById( R.id.orderNo );
			viewHolder.priceText = (TextView) convertView.findViewById( R.id.price );
			viewHolder.statusText = (TextView) convertView.findViewById( R.id.order_status );
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}

		// All three texts are reset on every bind, because recycled rows would otherwise keep
		// another order's values.
		viewHolder.orderNoText.setText(String.format("Order No. : %1$s", list.get(position).orderNumber ) );
		// The pattern "#0.00" always keeps at least one integer digit and exactly two decimals.
		// For example, 5 becomes "5.00", 0.5 becomes "0.50" and 1234.5 becomes "1234.50". Extra
		// decimals are rounded with DecimalFormat's default half-even mode.
		String price = new DecimalFormat("#0.00").format( list.get(position).orderValue );
		// The symbol comes from the rupees_symbol resource and the amount from the formatted
		// price, giving text such as "Amount : <symbol> 5.00".
		viewHolder.priceText.setText( String.format("Amount : %1$s %2$s", activity.getString(R.string.rupees_symbol), price ) );
		viewHolder.statusText.setText(String.format("Order Status : %1$s", list.get(position).orderStatus ) );
		return convertView;


	}

	/**
	 * This method retrieves the number of objects in the current collection held by an adapter
	 * which is backed by a collection just like an ArrayList.
	 */
	@Override
	public int getCount() {
		return this.list.size();
	}

	/**
	 * In this function we have to pass the position as a parameter and it will return the object at the specified position from your collection.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Item ids are not used; always returns 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}


	public class viewHolder {
		public TextView orderNoText;
		public TextView priceText;
		public TextView statusText;
	}
}
