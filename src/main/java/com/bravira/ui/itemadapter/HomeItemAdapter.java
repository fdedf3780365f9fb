/*
 * Shows the home feed, where each HomePageItem becomes either a text topic row or a video row,
 * both topped by a clickable category title. getView picks the layout by item type, inflates it
 * only when no recycled view is given, fills the body and then the category header. Text rows show
 * the poster's nickname, avatar, gender and age, role icon, comment count, time, text and a photo
 * wall sized to the screen width. Video rows get a fresh non-scrolling grid adapter. The item list
 * is held by reference and can be swapped with setList.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.index.HomePageItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.utils.ToolUtils;
import com.bravira.ui.itemadapter.video.VideoItemAdapter;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.GridViewNotScroll;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Object> list = null;

	public HomeItemAdapter(Context context) {
		setList(new ArrayList<Object>());
		mInflater = LayoutInflater.from(context);
	}
	
	private static final int TEXT_TYPE = 1;
	private static final int VIDEO_TYPE = 2;
	@Override
	public int getItemViewType(int position) {
		HomePageItem item = (HomePageItem) getItem(position);
		// Type 1 means text; any other type value, not just 2, is drawn as video.
		if (item.getType() == TEXT_TYPE) {
			return TEXT_TYPE;
		} else {
			return VIDEO_TYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The value 3 keeps both returned types, 1 and 2, below the count; type 0 is never used.
		return 3;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		int type = getItemViewType(position);
		if(v == null) {
			if (type == TEXT_TYPE) {
				v = mInflater.inflate(R.layout.listitem_home_text, null);
			} else {
				v = mInflater.inflate(R.layout.listitem_home_video, null);
			}
		}
		HomePageItem item = (HomePageItem) getItem(position);
		if (type == TEXT_TYPE) {
			setTextView(v, item.getTopicItem());
		} else {
			setVideoView(v, item.getVideos());
		}
		// This runs for both types, so each layout must contain the class_title and layout_class
		// views.
		setClassTitle(v, item.getCategory());

		return v;
	}

	private void setVideoView(View v, List<VideoBrief> data) {
		GridViewNotScroll video = (GridViewNotScroll) v.findViewById(R.id.video);
		// A new adapter is built on every bind, and it also serves as the grid's item-click
		// handler.
		VideoItemAdapter adapter = new VideoItemAdapter(v.getContext(), data);
		video.setAdapter(adapter);
		video.setOnItemClickListener(adapter);
	}
	
	private void setClassTitle(View v, final TopicCategory category) {
		TextView txt = (TextView) v.findViewById(R.id.class_title);
		txt.setText(category.getTitle());

		RelativeLayout ly = (RelativeLayout) v.findViewById(R.id.layout_class);
		// The listener is replaced on each bind so a recycled row opens the category it now shows.
		ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.startTopicCategory(v.getContext(), category);
			}
		});
	}

	private void setTextView(View v, TopicItem data) {
		EmojiTextView nick = (EmojiTextView)v.findViewById(R.id.nick);
		String nickname = StringUtils.getLimitNick(data.getUserInfo().getNick());
		nick.setText(nickname);
		nick.setTextColor(RoleUtils
				.getNickColor(v.getContext(), data.getUserInfo()));
		
		NetImageView avatar = (NetImageView) v.findViewById(R.id.avatar);
		avatar.setDefaultRes(R.drawable.discover_pic);	
		avatar.load80X80Image(data.getUserInfo().getAvatar());
		
		TextView sex_age = (TextView) v.findViewById(R.id.sex_age);				
		sex_age.setCompoundDrawables(
				RoleUtils.getSexIcon(v.getContext(), 
				data.getUserInfo().getGender()), null, null, null);
		sex_age.setText(Integer.toString(data.getUserInfo().getAge()));				

		RoleUtils.setRoleIcon((ImageView)v.findViewById(R.id.iv_role), data.getUserInfo());		

		TextView comment_num = (TextView)v.findViewById(R.id.comment_num);
		comment_num.setText(Long.toString(data.getCommentCount()));
		
		TextView publish_time = (TextView)v.findViewById(R.id.publish_time);
		publish_time.setText(ToolUtils.prettyTime(data.getActiveTime()));
		
		EmojiTextView title = (EmojiTextView) v.findViewById(R.id.title);
		title.setText(data.getTitle());		
		EmojiTextView content = (EmojiTextView) v.findViewById(R.id.content);
		content.setText(data.getDetail());
		
		List<String> images = data.getImages();
		PhotoWall photoWall = (PhotoWall) v.findViewById(R.id.photoWall);
		fillImageWall(photoWall, images);
	}
	
	private void fillImageWall(PhotoWall pw, List<String> data) {
		pw.setReadOnly(true);
		// An empty list only hides the wall; old photos are cleared just before the new ones are
		// added.
		if (data.size() > 0) {
			pw.removeAllPhoto();
			pw.setVisibility(View.VISIBLE);
			setPhotoWallWidth(pw, data.size());		
			for (String url:data) {
				PhotoWall.Unit un = new PhotoWall.Unit();
				un.setUrl(url);
				pw.addPhoto(un);
			}
		} else {
			pw.setVisibility(View.GONE);
		}		
	}

	// Each photo takes a quarter of the screen width; five or more photos wrap into two columns.
	private void setPhotoWallWidth(PhotoWall pw, int count) {
		// Example: a 1080-pixel screen gives 270 per photo. Three photos make an 810-wide wall
		// with three columns. Six photos make a 540-wide wall with two columns that still accepts
		// all six.
		int scw = UIHelper.getScreenPixWidth(pw.getContext());
		int nitemW = scw/4;
		if (count < 5) {
			pw.getLayoutParams().width = nitemW*count;
			pw.setMaxPhotoNum(count);
			pw.setNumColumns(count);
		} else {
			pw.getLayoutParams().width = nitemW*2;
			pw.setMaxPhotoNum(count);
			pw.setNumColumns(2);
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<Object> getList() {
		return list;
	}

	/**
	 * Keeps the given list itself, not a copy; this method does not tell the list view about the
	 * change.
	 */
	public void setList(List<Object> list) {
		this.list = list;
	}
}
