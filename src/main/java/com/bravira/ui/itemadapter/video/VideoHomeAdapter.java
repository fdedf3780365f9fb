/*
 * Shows one section per VideoCategory, each with a title, a "more" link and a non-scrolling grid
 * of that category's videos. getView fills each section from its category and gives the grid a
 * fresh VideoItemAdapter. That adapter also serves as the grid's item click listener. The "more"
 * link sends a broadcast carrying the category id through PushMessageClient.
 */
package com.bravira.ui.itemadapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.video.VideoCategory;
import com.bravira.service.PushMessageClient;
import com.bravira.widget.GridViewNotScroll;

import java.util.List;

public class VideoHomeAdapter extends BaseAdapter
{
    private Context context;
	private List<Object> objs;
	private LayoutInflater mInflater = null;  

    public VideoHomeAdapter(Context context, List<Object> objs)
    {
    	this.objs = objs;    	
    	mInflater = LayoutInflater.from(context);
        this.context = context;  
    }
    
    @Override
    public int getCount()
    {
    	return objs.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return objs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
    	// The item id is the category id, so every element of objs must be a VideoCategory.
    	VideoCategory category = (VideoCategory)getItem(position);
    	return category.getCateID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	if (convertView == null) 
		{
			// The row is inflated without a parent, so the layout's root layout parameters are not
			// applied here.
			convertView = mInflater.inflate(R.layout.include_video_home_item, null);
		}
    	
    	RelativeLayout typeHeader = (RelativeLayout)convertView.findViewById(R.id.typeHeader);
    	// The header is made visible on every bind.
    	typeHeader.setVisibility(View.VISIBLE);
    	
    	final VideoCategory category = (VideoCategory)getItem(position);
    	
    	TextView txtJump = (TextView)convertView.findViewById(R.id.jumpVideo);
    	txtJump.setTag(category);
    	
    	// The listener is replaced on each bind and captures this row's category, so a recycled
    	// row sends the id of the category it now shows.
    	txtJump.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v)
    		{
    			PushMessageClient.sendMoreVideoBroadcast(category.getCateID());
    		}
    		
    	});   	
    	
    	TextView title = (TextView)convertView.findViewById(R.id.videoCate);
    	title.setText(category.getName());

   		GridViewNotScroll gv = (GridViewNotScroll) convertView.findViewById(R.id.video);
    	
    	// A new adapter is built on every bind because the grid's contents change with the
    	// category.
    	VideoItemAdapter adapter = new VideoItemAdapter(context, category.getVideos());
    	gv.setAdapter(adapter);
    	gv.setOnItemClickListener(adapter);
    	
    	return convertView;
	} 
}
