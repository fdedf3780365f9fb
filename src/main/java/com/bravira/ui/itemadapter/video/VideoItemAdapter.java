/*
 * Binds VideoBrief items into grid cells showing a cover image, a release label and a title, and
 * opens the video detail screen when a cell is tapped. The image size is computed once per adapter
 * from the screen width and applied to each cell. The same instance serves as both the grid's
 * adapter and its item click listener.
 */
package com.bravira.ui.itemadapter.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;

import java.util.List;

public class VideoItemAdapter extends ArrayAdapter<VideoBrief> implements AdapterView.OnItemClickListener 
{
	private int imgWidth;
	private int imgHeight;

	public VideoItemAdapter(Context context, List<VideoBrief> objs)
	{
		// ArrayAdapter writes each item's toString into R.id.title; getView overwrites it with the
		// video name.
		super(context, R.layout.include_video_item, R.id.title, objs);
		
		// Each cell is a third of the screen wide and 1.3 times as tall; a 1080-pixel screen gives
		// 360 by 468 pixels.
		this.imgWidth = UIHelper.getScreenPixWidth(context) / 3;
		this.imgHeight = (int)(this.imgWidth * 1.3);

	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View view = super.getView(position, convertView, parent);
        VideoBrief data = getItem(position);
        
        NetImageView imgVideo = (NetImageView)view.findViewById(R.id.imgVideo);
        // The recycled view's existing layout params are changed in place on every bind.
        imgVideo.getLayoutParams().width = this.imgWidth;
        imgVideo.getLayoutParams().height = this.imgHeight;
        imgVideo.loadImage(data.getUrl());
        
        TextView pubRelease = (TextView)view.findViewById(R.id.pubRelease);
        // The release label is cut to 10 characters.
        pubRelease.setText(StringUtils.getLimitString(data.getPubRelease(), 10));
        
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(data.getName());
        
        return view;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes this adapter's own list, so only the videos in this grid are
		// reachable.
		final VideoBrief data = getItem(position);
		UIHelper.startVideoDetail(getContext(), data);
	}
}
