/*
 * Describes creating a video comment: the URL carries no parameters, the video id, text and
 * comment id go out as POST name-value pairs, and the parsed result is the id of the new comment.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentVideoRequest extends AsyncHttpRequest
{
	private long 	comment_id;
	private long	video_id;
	private String 	text;
	
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/video/comment/create", HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		// optLong yields 0 when commentID is missing or not numeric, so callers get 0 instead of
		// an exception; the long is boxed when stored as data.
		response.setData( json.optLong("commentID") );
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
		nvps.add(new BasicNameValuePair("video_id", Long.toString(video_id)));
		nvps.add(new BasicNameValuePair("text", text));
		// comment_id is always sent, as 0 when setComment_id was never called.
		nvps.add(new BasicNameValuePair("comment_id", Long.toString(comment_id)));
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

	public long getVideo_id()
	{
		return video_id;
	}

	public void setVideo_id(long video_id)
	{
		this.video_id = video_id;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

}
