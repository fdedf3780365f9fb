/*
 * Lists a user's comments from the comments array; each is built as a CommentItem by
 * UserListRequest, which adds paging by cursor and the user id.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.topic.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户发表的评论列表 (each comment carries its topic and category)
 */
public class ProfileCommentListRequest extends UserListRequest {

	public ProfileCommentListRequest() {
		super("comment/create/list", "comments");
	}

	@Override
	protected Object parseItem(JSONObject obj) throws JSONException {
		return new CommentItem(obj);
	}
}
