/*
 * Splits the tag list from FaceManager into pages of 21 emoji, each a 7-column GridView with its
 * own adapter over the shared list. The constructor builds every page up front; getView hands a
 * page to the caller by index and setOnItemClickListener attaches one listener to all pages. Each
 * grid's tag holds its page index, which a listener can read to tell pages apart.
 */
package com.bravira.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravira.utils.UIHelper;

import java.util.List;

public class EmojiGrid{

	/**
	 * Seven columns by three rows per page.
	 */
	public static final int PAGE_SIZE = 21;

	private List<Long> tagList = null;

	private int pageCount;

	private FaceManager fm = null;

	private EmojiAdapter[] adapters = null;
	
	private GridView grids[] = null;

	public EmojiGrid(Context context) {
		fm = FaceManager.getInstance();
		tagList = fm.getTags();
		int listSize = (tagList == null ? 0 : tagList.size());
		// Rounds up: 45 tags give 45 / 21 = 2 full pages plus one for the remainder of 3, so 3
		// pages; no tags give 0 pages.
		this.pageCount = listSize / PAGE_SIZE;
		if (listSize % PAGE_SIZE > 0) {
			pageCount++;
		}
		
		grids = new GridView[pageCount];
		adapters = new EmojiAdapter[pageCount];
	
		for(int i=0;i<pageCount;i++){
			grids[i] = new GridView(context);
			grids[i].setNumColumns(7);
    		int dp_10 =  UIHelper.dipToPx(context,10);
    		grids[i].setPadding(dp_10, dp_10, dp_10, dp_10);
    		grids[i].setVerticalScrollBarEnabled(false);
    		grids[i].setVerticalFadingEdgeEnabled(false);
			adapters[i] = new EmojiAdapter(fm);
			adapters[i].setData(i * PAGE_SIZE, tagList);
			grids[i].setAdapter(adapters[i]);
			grids[i].setTag(i);
		}
		
	}

	public int getPageCount() {
		return this.pageCount;
	}


	public View getView(int page) {
		// page must lie between 0 and getPageCount() - 1, otherwise the array access throws.
		return grids[page];
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		for(GridView grid:grids){
			grid.setOnItemClickListener(l);
		}
	}
	
	
	private static class EmojiAdapter extends BaseAdapter {

		private FaceManager fm = null;

		private List<Long> data;

		private int startIndex;

		EmojiAdapter(FaceManager fm) {
			this.fm = fm;
		}

		public void setData(int startIndex, List<Long> data) {
			this.startIndex = startIndex;
			this.data = data;
		}

		@Override
		public int getCount() {
			// Counts the items left from startIndex, capped at PAGE_SIZE. Example: with 45 tags,
			// page 2 starts at 42, so 45 - 42 = 3 items.
			int dataSize = (data == null ? 0 : data.size());
			if (dataSize > 0) {
				dataSize = dataSize - startIndex;
				if (dataSize > 0) {
					dataSize = dataSize > PAGE_SIZE ? PAGE_SIZE : dataSize;
				} else {
					dataSize = 0;
				}
			}
			return dataSize;
		}

		@Override
		public Long getItem(int position) {
			return data.get(startIndex + position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null){
				ImageView iv = new ImageView(parent.getContext());
				int dp_6 =  UIHelper.dipToPx(parent.getContext(),6);
				iv.setPadding(dp_6, dp_6, dp_6, dp_6);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				int scrw = UIHelper.getScreenPixWidth(parent.getContext());
				// Square cells a seventh of the screen width less two paddings; the size is set
				// only when a new view is created, and reused views keep it.
				int columnW = (scrw-dp_6*2)/7;
				iv.setLayoutParams(new AbsListView.LayoutParams(columnW,columnW));
				convertView = iv;
			}
			
			ImageView iv = (ImageView)convertView;
			iv.setImageResource(fm.tagToResId(getItem(position)));
			
			return convertView;
		}
	}
	
	

}
