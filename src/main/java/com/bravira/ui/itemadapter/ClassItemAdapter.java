/*
 * Fills a category row from a TopicCategory: the array adapter supplies the inflated or recycled
 * listitem_class view, and this class sets its title, description, 160x160 icon and a marker that
 * appears only when the category is flagged good.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.widget.NetImageView;

import java.util.ArrayList;

public class ClassItemAdapter extends ArrayAdapter<Object>
{
	public ClassItemAdapter(Context context, ArrayList<Object> objects)
	{
		super(context, R.layout.listitem_class, R.id.title, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);
		TopicCategory data = (TopicCategory) this.getItem(position);

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(data.getTitle());
		TextView description = (TextView) v.findViewById(R.id.description);
		description.setText(data.getDescription());
		NetImageView icon = (NetImageView) v.findViewById(R.id.icon);
		icon.load160X160Image(data.getIcon());
		ImageView iv_tu = (ImageView) v.findViewById(R.id.iv_tu);
		// Both branches set visibility, since a recycled row may still show the marker from the
		// category it held before.
		if(data.getIsGood()==1){
			iv_tu.setVisibility(View.VISIBLE);
		}else{
			iv_tu.setVisibility(View.GONE);
		}
		return v;
	}
}
