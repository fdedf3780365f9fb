/*
 * Lists the topics a user created, from the posts array, each built as a TopicItem through
 * UserListRequest.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.topic.TopicItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户发表的话题列表
 */
public class ProfileTopicListRequest extends UserListRequest {

	public ProfileTopicListRequest() {
		super("post/create/list", "posts");
	}

	@Override
	protected Object parseItem(JSONObject obj) throws JSONException {
		return new TopicItem(obj);
	}
}
