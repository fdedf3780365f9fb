/*
 * Fetches details for one video id passed in the query string and, on success, turns the whole
 * reply object into a VideoItem used as response data.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.data.video.VideoItem;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***** 视频详细信息请求 *****/

public class VideoxDetailRequest extends AsyncHttpRequest
{
	private long	video_id;

	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(),
				"%s/videox/detail?video_id=%d", HOST, video_id);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		// Unlike the list requests, success is judged by the status already stored on the response
		// rather than read from json, and the reply itself, not a nested field, feeds VideoItem.
		if ( response.getStatus() == 1 )
		{
			VideoItem vItem = new VideoItem(json);
			response.setData( vItem );
		}
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{

	}

	/***** getter and setter *****/
	public long getVideo_id()
	{
		return video_id;
	}

	public void setVideo_id(long video_id)
	{
		this.video_id = video_id;
	}

}
