/*
 * Fills each row from the layout resource passed in, reusing the recycled row when the list offers
 * one. Every call sets the title and then either shows or hides the image.
 */
package com.bravira.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;

import java.util.List;

/**
 * Rows of a MenuDialog: the title in textview and, when the item has one, its image in imageview.
 */
public class MenuItemArrayAdapter extends ArrayAdapter<MenuItem> {
	private int resource;

	public MenuItemArrayAdapter(Context context, int resource, List<MenuItem> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		MenuItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.textview)).setText(item.getTitle());
		ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
		// Both branches set visibility because a recycled row may still show an earlier item's
		// image.
		if (item.getImageId() != 0) {
			image.setImageResource(item.getImageId());
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		return convertView;
	}
}
