/*
 * Asks whether one post is a favorite, with the post id in the query string; the answer is kept in
 * the favorite field for isFavorite rather than placed on the response.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断帖子是否收藏
 * 
 *
 */
public class CheckFavoriteTopicRequest extends AsyncHttpRequest {
	/**
	 * 帖子id
	 */
	private long post_id;
	/**
	 * Stays false until a reply is parsed, so reading it earlier reports not favorite.
	 */
	private boolean favorite = false;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/post/favorite/check?post_id=%d", HOST, post_id);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// Only isFavorite equal to 1 means true; a missing key reads as 0 and gives false, and
		// status is not consulted.
		favorite = (jsonObject.optInt("isFavorite") == 1);
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public boolean isFavorite() {
		return favorite;
	}

}
