package com.obrotro.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrotro.free.R;

import java.util.List;

// Supplies one text page per entry of the about-us list to a ViewPager.
public class AboutUsPagerAdapter extends PagerAdapter {
	public final LayoutInflater  inflater;
	private TextView tv_about_us;
	private List<String> about_us_array;



	public AboutUsPagerAdapter(Activity activityFragment,List<String> about_us_array) {
		inflater = (LayoutInflater) activityFragment.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.about_us_array=about_us_array;
	}
	/**
	 * This is used to Create a specific view for the specified position.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the page is added to the container explicitly below. The
		// same view is returned as the key the pager later hands back to isViewFromObject and
		// destroyItem.
		View view = inflater.inflate( R.layout.about_us_pager_text, container, false );
		tv_about_us = (TextView) view.findViewById( R.id.about_us_text );
		// Position runs from 0 to getCount() - 1, so it indexes the list directly.
		tv_about_us.setText( about_us_array.get( position ) );
		tv_about_us.setTextColor( Color.BLACK );
		((ViewPager) container).addView( view );
		return view;
	}
	/**
	 * It is used to destroy the view while swipe the view.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView( (View) view );
	}
	/**
	 * Gets the count of the total number of views needs to be displayed.
	 *
	 */
	@Override
	public int getCount() {
		return about_us_array.size();
	}
	/**
	 * Used to compare two views with each other.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (TextView) object;
	}
	/**
	 * Swapping the list does not refresh the pager by itself. getCount reads the new size only
	 * when the pager next asks for it.
	 */
	public void setAbout_us_array(List<String> about_us_array) {
		this.about_us_array = about_us_array;
	}
}
