/*
 * Locks one post by sending its id in the query string of the lock endpoint; no form fields are
 * sent and the reply is not parsed, so nothing is placed on the response. An unset id goes out as
 * 0.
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
 * 锁定帖子
 * 
 *
 */
public class TopicLockRequest extends AsyncHttpRequest {
	/**
	 * 帖子id
	 */
	private long post_id;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/post/lock?post_id=%d", HOST, post_id);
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
	
	
}
