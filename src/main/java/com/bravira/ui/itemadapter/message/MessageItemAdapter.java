/*
 * Binds reply messages into rows of include_message_item. getView takes each UserMsgItem's comment
 * and time and passes them to setView, which ProfileCommentItemAdapter also calls with bare
 * comments. setView fills the author block, the text, the quote, the board name and the photo
 * wall, using helpers inherited from SysMsgItemAdapter such as setSexAge, setHonor and
 * fillImageWall.
 */
package com.bravira.ui.itemadapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply messages (UserMsgItem, a comment on my topic or comment): who, when, the text, what it
 * quotes and the board.
 */
public class MessageItemAdapter extends SysMsgItemAdapter {

	public MessageItemAdapter(Context context, ArrayList<Object> objs) {
		super(context, objs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; setView overwrites every field it shows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.include_message_item, null);
		}
		UserMsgItem item = (UserMsgItem) getItem(position);
		// The time shown is the message's, not the comment's.
		setView(convertView, item.getContent(), item.getCreateTime());
		return convertView;
	}

	/**
	 * Binds one comment into include_message_item. The quote is the replied comment, or the
	 * topic's title for a comment on the topic itself.
	 */
	protected void setView(View v, CommentItem data, long time) {
		// The floor number and moderator flag are always hidden in these rows.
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
				new AvatarClickLitener(v.getContext(), userInfo.getUserID()));

		TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
		publish_time.setText(ToolUtils.prettyTime(time));

		EmojiTextView content = (EmojiTextView) v.findViewById(R.id.content);
		// State 2 marks a deleted comment: its text is replaced by a deleted notice, and its
		// images are dropped below.
		content.setText(data.getState() == 2 ? "此评论已经删除" : data.getText());

		RefCommentItem ref = data.getRefComment();
		String quote;
		if (ref != null) {
			// A reply quotes the nick and text of the comment it answers; with no referenced
			// comment the quote is the topic's title, so getTopicItem must be set in that case.
			quote = "回复 " + ref.getNick() + "\n" + (ref.getState() == 2 ? "此评论已经删除" : ref.getText());
		} else {
			quote = "评论 " + data.getTopicItem().getTitle();
		}
		EmojiTextView retcontent = (EmojiTextView) v.findViewById(R.id.retcontent);
		// Capped at 100 characters plus "...", so a long quote shows as 103 characters.
		retcontent.setText(StringUtils.getLimitString(quote, 100));
		retcontent.setVisibility(View.VISIBLE);

		TextView cately = (TextView) v.findViewById(R.id.cately);
		cately.setText(data.getTopicCategory().getTitle());
		cately.setVisibility(View.VISIBLE);

		// An empty list, so the wall shows no images for a deleted comment.
		fillImageWall((PhotoWall) v.findViewById(R.id.photoWall), data.getState() == 2 ? new ArrayList<String>() : data.getImages());
	}

}
