/*
 * Describes deleting one video comment by id: the id goes into the query string, no POST values
 * are added, and parseResponse leaves the response untouched.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***** 视频评论删除请求 *****/

public class VideoCommentRemoveRequest extends AsyncHttpRequest
{
	private long comment_id;
	
	@Override
	public String getRequestURL()
	{
		// With comment_id 7 the URL ends in /video/comment/destroy?comment_id=7, and an id never
		// set is sent as 0.
		return String.format(Locale.getDefault(), "%s/video/comment/destroy?comment_id=%d", HOST, comment_id);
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

	public long getComment_id()
	{
		return comment_id;
	}

	public void setComment_id(long comment_id)
	{
		this.comment_id = comment_id;
	}

}
