/*
 * Lists a user's own comments with the same row layout and binding as MessageItemAdapter. Each
 * list object here is a CommentItem itself rather than a message wrapping one, so getView casts it
 * directly and shows the comment's own creation time.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.R;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.ui.itemadapter.message.MessageItemAdapter;

import java.util.ArrayList;

/**
 * A user's comments (CommentItem), shown like reply messages: the comment, what it quotes and the
 * board.
 */
public class ProfileCommentItemAdapter extends MessageItemAdapter {

	public ProfileCommentItemAdapter(Context context, ArrayList<Object> objs) {
		super(context, objs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.include_message_item, null);
		}
		CommentItem item = (CommentItem) getItem(position);
		setView(convertView, item, item.getCreateTime());
		return convertView;
	}

}
