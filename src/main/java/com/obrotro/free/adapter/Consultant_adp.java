package com.obrotro.free.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrotro.free.R;
import com.obrotro.free.model.ConsultantList;

import java.util.ArrayList;

public class Consultant_adp extends BaseAdapter {
	private Activity activity;
	private ArrayList<ConsultantList> list;

	public Consultant_adp(Activity activity, ArrayList<ConsultantList> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Binds the consultant at the given position to a new or recycled row view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = activity.getLayoutInflater();
		viewHolder viewHolder;

		// A null convertView means there is no row to recycle. The holder is built once per
		// inflated row and kept as the row's tag, so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = li.inflate(R.layout.consultant_list_row, null);
			viewHolder = new viewHolder();

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.consultant_name);
			viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.consultant_description);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_consultant);
			viewHolder.ratingText = (TextView) convertView.findViewById(R.id.textview_rating);
			viewHolder.experienceText = (TextView) convertView.findViewById(R.id.experience);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, because a recycled row still shows the values of
		// whatever position it last displayed.
		viewHolder.nameText.setText(list.get(position).name);
		viewHolder.descriptionText.setText(list.get(position).details);
		viewHolder.ratingBar.setRating(list.get(position).ratings);
		viewHolder.ratingText.setText(String.valueOf(list.get(position).ratings));
		// The experience string resource is used as a format pattern and filled with exp.
		viewHolder.experienceText.setText(String.format(activity.getString(R.string.experience), list.get(position).exp));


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

		// Returning the same id for every position only holds up while the adapter does not report
		// stable ids, which BaseAdapter does not by default.
		return 0;
	}
	public class viewHolder {
		public TextView nameText;

		public TextView descriptionText;
		public TextView ratingText;
		public TextView experienceText;
		public RatingBar ratingBar;
	}
}
