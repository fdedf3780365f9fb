/*
 * Turns a list of system-message items into list rows that all use one shared message-row layout.
 * getView reuses or inflates a row, casts the item at that position to SysMsgItem and passes both
 * to setView. setView hides the row parts it does not use, then fills in the sender's gender and
 * age, honor badge, role icon, nick, avatar, time, text and photo wall. Tapping the row header
 * opens the sender's profile through a listener that holds that user's ID.
 */
package com.bravira.ui.itemadapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.UserBaseInfo;
import com.bravira.api.data.message.SysMsgItem;
import com.bravira.api.utils.ToolUtils;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.List;

public class SysMsgItemAdapter extends BaseAdapter {

	/**
	 * Holds the context and user ID given when the row is bound. setView sets a new listener on
	 * every bind, so a recycled row opens the profile of the user it currently shows.
	 */
	static class AvatarClickLitener implements View.OnClickListener {
		long userID;
		Context context;

		AvatarClickLitener(Context context, long userID) {
			this.context = context;
			this.userID = userID;

		}

		@Override
		public void onClick(View v) {
			UIHelper.startProfile(context, userID);
		}
	}

	/**
	 * Stored as plain Objects, but getView casts every element to SysMsgItem, so an element of any
	 * other type throws ClassCastException.
	 */
	private List<Object> objs = null;
	protected LayoutInflater mInflater = null;
	private Context context;
	/**
	 * Holds only the item bound most recently by getView; setView receives that item as a
	 * parameter.
	 */
	private SysMsgItem sysMsgItem;

	public SysMsgItemAdapter(Context context, List<Object> objs) {
		this.objs = objs;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * An empty list hides the wall and leaves its old photos in place. A non-empty list clears the
	 * old photos first, because a recycled row still holds the previous item's photos.
	 */
	protected void fillImageWall(PhotoWall photoWall, List<String> images) {
		photoWall.setReadOnly(true);
		if (images.size() > 0) {
			photoWall.removeAllPhoto();
			photoWall.setVisibility(View.VISIBLE);
			setPhotoWallWidth(photoWall, images.size());
			for (String url : images) {
				PhotoWall.Unit un = new PhotoWall.Unit();
				un.setUrl(url);
				photoWall.addPhoto(un);
			}
		} else
			photoWall.setVisibility(View.GONE);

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
		// Every row reports ID 0, so rows cannot be told apart by their ID.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = mInflater.inflate(R.layout.include_message_item, null);
		}
		sysMsgItem = (SysMsgItem) getItem(position);
		setView(convertView, sysMsgItem);
		return convertView;
	}

	protected void setHonor(View v, UserBaseInfo user) {
		View honor_flag = v.findViewById(R.id.honor_flag);
		// An identity color of 0 means no badge. Any other value also picks the badge background.
		if (user.getIdentityColor() != 0) {
			honor_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(user
					.getIdentityColor()));
			TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
			tv_honor.setText(user.getIdentityTitle());
			honor_flag.setVisibility(View.VISIBLE);
		} else {
			honor_flag.setVisibility(View.GONE);
		}

	}

	// Each photo takes a quarter of the screen width; fewer than four photos
	// share one row, otherwise the wall uses two columns.
	private void setPhotoWallWidth(PhotoWall photoWall, int size) {
		int scw = UIHelper.getScreenPixWidth(photoWall.getContext());
		// Example: on a 1080-pixel screen each photo is 270 wide. Three photos give a 810-wide
		// wall with 3 columns; five photos give a 540-wide wall with 2 columns and a maximum of 5.
		int nitemW = scw / 4;
		if (size < 4) {
			photoWall.getLayoutParams().width = nitemW * size;
			photoWall.setMaxPhotoNum(size);
			photoWall.setNumColumns(size);
		} else {
			photoWall.getLayoutParams().width = nitemW * 2;
			photoWall.setMaxPhotoNum(size);
			photoWall.setNumColumns(2);
		}
	}

	protected void setSexAge(View view, UserBaseInfo user) {
		View genderBg = view.findViewById(R.id.rl_sex_age);
		ImageView genderMark = (ImageView) view
				.findViewById(R.id.userlist_gender_mark);
		// Gender 1 gets the female style; every other value gets the male style.
		if (user.getGender() == 1) {
			genderBg.setBackgroundResource(R.drawable.bg_gender_female);
			genderMark.setImageResource(R.drawable.user_female);
		} else {
			genderBg.setBackgroundResource(R.drawable.bg_gender_male);
			genderMark.setImageResource(R.drawable.user_male);
		}
		TextView user_age = (TextView) view.findViewById(R.id.user_age);
		user_age.setText(Integer.toString(user.getAge()));

	}

	private void setView(View v, SysMsgItem data) {
		// Rows are recycled, so these views are hidden again on every bind.
		v.findViewById(R.id.floor).setVisibility(View.GONE);
		v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);
		v.findViewById(R.id.retcontent).setVisibility(View.GONE);
		v.findViewById(R.id.cately).setVisibility(View.GONE);

		// The item's content and its user info must be non-null, or the bind throws.
		UserBaseInfo userInfo = data.getContent().getUserInfo();

		this.setSexAge(v, userInfo);
		this.setHonor(v, userInfo);

		ImageView iv_role = (ImageView) v.findViewById(R.id.iv_role);
		RoleUtils.setRoleIcon(iv_role, userInfo);

		EmojiTextView nick = (EmojiTextView) v.findViewById(R.id.nick);
		nick.setText(userInfo.getNick());
		nick.setTextColor(RoleUtils.getNickColor(v.getContext(), userInfo));

		NetImageView avatar = (NetImageView) v.findViewById(R.id.avatar);
		avatar.setDefaultRes(R.drawable.discover_pic);
		avatar.load80X80Image(userInfo.getAvatar());

		v.findViewById(R.id.layout_header).setOnClickListener(
				new AvatarClickLitener(this.context, userInfo.getUserID()));

		TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
		publish_time.setText(ToolUtils.prettyTime(data.getCreateTime()));

		EmojiTextView content = (EmojiTextView) v.findViewById(R.id.content);
		// Visibility, background and text color are set on every bind, because a recycled row may
		// have been changed before.
		content.setVisibility(View.VISIBLE);
		content.setText(data.getContent().getText());
		content.setBackgroundResource(R.color.transparent);
		int color = v.getContext().getResources().getColor(R.color.text_color);
		content.setTextColor(color);

		PhotoWall photoWall = (PhotoWall) v.findViewById(R.id.photoWall);
		List<String> images = data.getContent().getImages();
		this.fillImageWall(photoWall, images);
	}

}
