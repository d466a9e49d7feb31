/*
 * List adapter that shows each Favourite as one favourite_item row holding its name and its value.
 * New rows are inflated, while recycled rows are reused through the ViewHolder stored in their
 * tag.
 */
package com.quavator.metardroidpro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavator.metardroidlibrary.Favourite;

import java.util.List;

public class MultiSelectAdapter extends ArrayAdapter<Favourite> {

	private final Activity context;
	private final List<Favourite> list;


	static class ViewHolder {
		protected TextView fav_name;
		protected TextView fav_value;
	}

	public MultiSelectAdapter(Activity context, List<Favourite> list) {
		super(context, R.layout.favourite_item, list);
		this.context = context;
		// The list given to the superclass is also kept here, and getView indexes it by position.
		this.list = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Only new rows are inflated and looked up. A recycled convertView already carries its
		// ViewHolder tag, so the findViewById calls are skipped.
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			// With a null parent, the layout params set on the row's root element are not applied.
			view = inflator.inflate(R.layout.favourite_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.fav_name = view.findViewById(R.id.label);
			viewHolder.fav_value = view.findViewById(R.id.fav_icao_ids);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.fav_name.setText(list.get(position).getName());
		holder.fav_value.setText(list.get(position).getValue());
		return view;
	}

}
