/*
 * Feeds a list of Article objects into two row layouts. An article with a non-empty big image gets
 * the large top layout, and every other article gets the smaller layout with icon and description.
 * getView picks the layout through getItemViewType, inflates it only when no recycled view is
 * passed in, and hands the row to the matching setter.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.article.Article;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleItemAdapter extends BaseAdapter {
	private List<Object> objects;
	private LayoutInflater mInflater = null;
	private Context context;

	public ArticleItemAdapter(Context context, ArrayList<Object> objects) {
		this.objects = objects;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	private static final int TOP_TYPE = 1;
	private static final int OTHER_TYPE = 2;
	@Override
	public int getItemViewType(int position) {
		Article item = (Article) getItem(position);
		if (item.getBigImage().length() > 0) {
			return TOP_TYPE;
		} else {
			return OTHER_TYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3 so the type values 1 and 2 both stay below the count, as view-type numbers
		// must; type 0 is never returned.
		return 3;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		int type = getItemViewType(position);
		// A recycled view is reused as is, because the list passes back only views of the same
		// type, so it already has the right layout.
		if(v == null) {
			if (type == TOP_TYPE) {
				v = mInflater.inflate(R.layout.listitem_article_top, null);
			} else {
				v = mInflater.inflate(R.layout.listitem_article_other, null);
			}
		}
		Article data = (Article) getItem(position);
		if (type == TOP_TYPE) {
			setTopView(v, data);
		} else {
			setOtherView(v, data);
		}
		return v;
	}

	private void setTopView(View v, Article data) {
		NetImageView avatar = (NetImageView) v.findViewById(R.id.photo);
		avatar.loadImage(data.getBigImage());	
		
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(data.getTitle());
	}
	
	private void setOtherView(View v, Article data) {
		// Only the smaller rows carry the article id as their tag; top rows are given no tag.
		v.setTag(data.getID());
		NetImageView img = (NetImageView) v.findViewById(R.id.avatar);
		img.loadImage(data.getIcon());
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(data.getTitle());
		EmojiTextView desc = (EmojiTextView) v.findViewById(R.id.desc);		
		desc.setText(data.getDesc());
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
