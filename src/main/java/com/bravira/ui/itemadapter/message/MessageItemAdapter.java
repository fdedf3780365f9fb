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
import com.bravira.api.data.message.UserMsgItem;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.RefCommentItem;
import com.bravira.api.utils.ToolUtils;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply messages (UserMsgItem, a comment on my topic or comment): who, when, the text, what it
 * quotes and the board.
 */
public class MessageItemAdapter extends BaseAdapter {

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

	private List<Object> objs = null;
	protected LayoutInflater mInflater = null;
	private Context context;

	public MessageItemAdapter(Context context, ArrayList<Object> objs) {
		this.objs = objs;
		mInflater = LayoutInflater.from(context);
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.include_message_item, null);
		}
		UserMsgItem item = (UserMsgItem) getItem(position);
		setView(convertView, item.getContent(), item.getCreateTime());
		return convertView;
	}

	private void fillImageWall(PhotoWall photoWall, List<String> images) {
		photoWall.setReadOnly(true);
		if (images.size() > 0) {
			photoWall.removeAllPhoto();
			photoWall.setVisibility(View.VISIBLE);
			int nitemW = UIHelper.getScreenPixWidth(photoWall.getContext()) / 4;
			int columns = images.size() < 4 ? images.size() : 2;
			photoWall.getLayoutParams().width = nitemW * columns;
			photoWall.setMaxPhotoNum(images.size());
			photoWall.setNumColumns(columns);
			for (String url : images) {
				PhotoWall.Unit un = new PhotoWall.Unit();
				un.setUrl(url);
				photoWall.addPhoto(un);
			}
		} else
			photoWall.setVisibility(View.GONE);
	}

	private void setHonor(View v, UserBaseInfo user) {
		View honor_flag = v.findViewById(R.id.honor_flag);
		if (user.getIdentityColor() != 0) {
			honor_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(user.getIdentityColor()));
			TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
			tv_honor.setText(user.getIdentityTitle());
			honor_flag.setVisibility(View.VISIBLE);
		} else {
			honor_flag.setVisibility(View.GONE);
		}
	}

	private void setSexAge(View view, UserBaseInfo user) {
		View genderBg = view.findViewById(R.id.rl_sex_age);
		ImageView genderMark = (ImageView) view.findViewById(R.id.userlist_gender_mark);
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

	/**
	 * Binds one comment into include_message_item. The quote is the replied comment, or the
	 * topic's title for a comment on the topic itself.
	 */
	protected void setView(View v, CommentItem data, long time) {
		v.findViewById(R.id.floor).setVisibility(View.GONE);
		v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);

		UserBaseInfo userInfo = data.getUserInfo();
		setSexAge(v, userInfo);
		setHonor(v, userInfo);
		RoleUtils.setRoleIcon((ImageView) v.findViewById(R.id.iv_role), userInfo);

		EmojiTextView nick = (EmojiTextView) v.findViewById(R.id.nick);
		nick.setText(StringUtils.getLimitNick(userInfo.getNick()));
		nick.setTextColor(RoleUtils.getNickColor(v.getContext(), userInfo));

		NetImageView avatar = (NetImageView) v.findViewById(R.id.avatar);
		avatar.setDefaultRes(R.drawable.discover_pic);
		avatar.load80X80Image(userInfo.getAvatar());
		v.findViewById(R.id.layout_header).setOnClickListener(
				new AvatarClickLitener(this.context, userInfo.getUserID()));

		TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
		publish_time.setText(ToolUtils.prettyTime2(time));

		EmojiTextView content = (EmojiTextView) v.findViewById(R.id.content);
		content.setText(data.getState() == 2 ? "此评论已经删除" : data.getText());

		RefCommentItem ref = data.getRefComment();
		String quote;
		if (ref != null) {
			quote = "回复 " + ref.getNick() + "\n" + (ref.getState() == 2 ? "此评论已经删除" : ref.getText());
		} else {
			quote = "评论 " + data.getTopicItem().getTitle();
		}
		EmojiTextView retcontent = (EmojiTextView) v.findViewById(R.id.retcontent);
		retcontent.setText(StringUtils.getLimitString(quote, 100));
		retcontent.setVisibility(View.VISIBLE);

		TextView cately = (TextView) v.findViewById(R.id.cately);
		cately.setText(data.getTopicCategory().getTitle());
		cately.setVisibility(View.VISIBLE);

		fillImageWall((PhotoWall) v.findViewById(R.id.photoWall), data.getState() == 2 ? new ArrayList<String>() : data.getImages());
	}

}
