/*
 * Adds or removes one post from favorites: the favorite flag picks the create or destroy endpoint,
 * and the post id goes into the query string. No form fields are sent and the reply is not read.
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
 * 收藏或取消收藏帖子
 * 
 * 
 */
public class FavoriteTopicRequest extends AsyncHttpRequest {
	/**
	 * 帖子id
	 */
	private long post_id;
	/**
	 * 收藏标志
	 */
	private boolean favorite;

	@Override
	public String getRequestURL() {
		String szUrl = String.format(Locale.getDefault(),
				"%s/post/favorite/create?post_id=%d", HOST, post_id);
		// favorite defaults to false, so without setFavorite(true) the call removes; for post 7
		// and true the path ends in /post/favorite/create?post_id=7.
		if (!favorite) {
			szUrl = String.format(Locale.getDefault(),
					"%s/post/favorite/destroy?post_id=%d", HOST, post_id);
		}

		return szUrl;
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {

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

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
