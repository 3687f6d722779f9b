/*
 * Adapts a String array to drawer rows, each row's drawer_text showing one value at its index.
 * updateList swaps in a new array and notifies the list to redraw. getView reuses convertView and
 * inflates drawer_row only when none is given.
 */
package com.quadania.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.shopping.R;

/**
 * Drawer rows, one text per row, in the order the caller gives.
 */
public class AdapterSlidingMenu extends BaseAdapter {

	String[] values;
	Context context;

	public AdapterSlidingMenu(String[] values, Context context) {
		this.values = values;
		this.context = context;
	}

	/**
	 * The new array replaces the old one by reference; notifyDataSetChanged makes the ListView
	 * call getCount and getView again.
	 */
	public void updateList(String[] values) {
		this.values = values;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public String getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with a value once updateList reorders the
		// array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drawer_text)).setText(values[position]);
		return convertView;
	}
}
