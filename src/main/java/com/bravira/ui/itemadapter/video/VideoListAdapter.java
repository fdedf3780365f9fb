/*
 * Lays out a flat list of VideoBrief items as rows of three, each row being a non-scrolling
 * three-column grid. getCount gives the number of rows, and getView slices the videos for one row
 * and hands them to a new VideoItemAdapter. That adapter also handles taps on the row's cells.
 */
package com.bravira.ui.itemadapter.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravira.R;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.utils.UIHelper;
import com.bravira.widget.GridViewNotScroll;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
	private List<Object> objs;
	private Context context;
	private LayoutInflater mInflater = null;  
	
	public VideoListAdapter(Context context, List<Object> objs)
	{
		this.objs = objs;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view must be a grid built by this adapter, since it is cast without checking.
		GridViewNotScroll video = (GridViewNotScroll)convertView;
		if (video == null) 
		{
			video = new GridViewNotScroll(context);
			video.setBackgroundResource(R.color.white);
			video.setNumColumns(3);
			int dp_5 = UIHelper.dipToPx(context, 5);
			video.setPadding(dp_5, dp_5, dp_5, dp_5);
			
			video.setHorizontalSpacing(dp_5);
			video.setVerticalSpacing(dp_5);
			Drawable sel = context.getResources().getDrawable(R.drawable.bglistitem_selector_topic);

			video.setSelector(sel);
		} 
		
		// each row shows up to three videos
		List<VideoBrief> videos = new ArrayList<VideoBrief>();		
		for (int i = 0; i < 3; i++)
		{
			int pos = position*3 + i;
			if ( pos < objs.size() ) videos.add((VideoBrief)objs.get(pos));	
		}
		
		VideoItemAdapter adapter = new VideoItemAdapter(context, videos);
		video.setAdapter(adapter);
		video.setOnItemClickListener(adapter);
		
		return video;
	}
	
	@Override
	public int getCount()
	{
		// Rounds up so that a partial last row is still counted: 7 videos give 2 full rows plus 1.
		int icount = objs.size() / 3;
		if ( objs.size() % 3 > 0 ) icount++;
		return icount;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the first video of the row.
		return objs.get(position*3);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
}
