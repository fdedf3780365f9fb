/*
 * Lists the topics a user saved, reading the posts array and building each entry as a TopicItem
 * through UserListRequest.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.topic.TopicItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户收藏的话题列表
 */
public class ProfileFavoriteListRequest extends UserListRequest {

	public ProfileFavoriteListRequest() {
		super("post/favorite/list", "posts");
	}

	@Override
	protected Object parseItem(JSONObject obj) throws JSONException {
		return new TopicItem(obj);
	}
}
