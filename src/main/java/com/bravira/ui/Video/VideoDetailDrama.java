/*
 * Episode grid for one video, filled by setVideoItem with one button per play entry. Tapping a
 * button plays that entry's URL. Buttons are recycled through convertView, use a fixed height,
 * carry their PlayData as the view tag, and share this view as click listener.
 */
package com.bravira.ui.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bravira.R;
import com.bravira.api.data.video.VideoItem;
import com.bravira.utils.QVodPlayUtils;
import com.bravira.utils.UIHelper;

import java.util.List;

public class VideoDetailDrama extends LinearLayout implements View.OnClickListener {
	
	private int buttonHeight ;

	public VideoDetailDrama(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.include_video_detail_drama, this);
		
		// buttonHeight holds 40 dip in pixels and is used as the height of every episode button.
		buttonHeight = UIHelper.dipToPx(context, 40);
	}

	public void setVideoItem(VideoItem data) {
		List<VideoItem.PlayData> playDatas = data.getPlayDatas();
		// Each call looks up the grid and sets a new adapter, replacing any earlier episode list.
		GridView drama = (GridView)findViewById(R.id.drama);
		drama.setAdapter(new DramaAdapter(playDatas));
	}

	@Override
	public void onClick(View v) {
		// The tag is set in getView; a view without one is ignored.
		VideoItem.PlayData data = (VideoItem.PlayData) v.getTag();
		if (data != null) {
			QVodPlayUtils.play(getContext(), data.getPlayUrl());
		}
	}
	
	private class DramaAdapter extends BaseAdapter
	{

		private List<VideoItem.PlayData> objs ;
		
		public DramaAdapter(List<VideoItem.PlayData> objs)
		{
			this.objs = objs ;
		}
		
		@Override
		public int getCount() {

			return objs.size();
		}

		@Override
		public Object getItem(int position) {
			return objs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Only new buttons get layout, background and color; text, tag and listener are set
			// for every position because a recycled button still carries its previous entry.
			Button btn = (Button) convertView;
			if (btn == null) {
				btn = new Button(parent.getContext());
				// AbsListView.LayoutParams because the button is a direct child of the GridView;
				// width fills the column.
				btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonHeight));
				btn.setBackgroundResource(R.drawable.btn_series_item);
				btn.setTextColor(parent.getContext().getResources().getColor(R.color.act_person_gray));
			}
			
			VideoItem.PlayData data = (VideoItem.PlayData) getItem(position);
			btn.setText(data.getName());
			btn.setTag(data);
			
			btn.setOnClickListener(VideoDetailDrama.this);
			
			return btn ;
		}
		
	}

}
