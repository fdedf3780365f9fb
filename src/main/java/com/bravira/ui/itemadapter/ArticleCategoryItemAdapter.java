/*
 * Binds article categories to list rows: the array adapter's base getView inflates or reuses the
 * row layout, then this class overwrites the row's image, title and description from the
 * ArticleCategory at that position.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.widget.NetImageView;

import java.util.ArrayList;

public class ArticleCategoryItemAdapter extends ArrayAdapter<Object> {
	private Context context;

	public ArticleCategoryItemAdapter(Context context, ArrayList<Object> objects) {
		super(context, R.layout.listitem_article_category, R.id.title, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call fills the title view with the item's toString; that text is overwritten
		// below with the real title.
		View view = super.getView(position, convertView, parent);
		ArticleCategory data = (ArticleCategory) this.getItem(position);
		view.setTag(data.getID());
		NetImageView img = (NetImageView) view.findViewById(R.id.avatar);
		img.loadImage(data.getIcon());
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(data.getTitle());
		TextView desc = (TextView)view.findViewById(R.id.desc);
		desc.setText(data.getDesc());

		return view;
	}
}
