/*
 * Describes an unlock call for one post: the post id travels only in the query string, no POST
 * values are added and the response is left unparsed, so no data is set on it.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicUnlockRequest extends AsyncHttpRequest
{
	private long	post_id;
	
	@Override
	public String getRequestURL()
	{
		// With post_id 42 this yields HOST followed by /post/unlock?post_id=42, and an id never
		// set is sent as 0.
		return String.format(Locale.getDefault(), "%s/post/unlock?post_id=%d", HOST, post_id);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{

	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
	
	}

	/***** getter and setter *****/
	public long getPost_id()
	{
		return post_id;
	}

	public void setPost_id(long post_id)
	{
		this.post_id = post_id;
	}

}
