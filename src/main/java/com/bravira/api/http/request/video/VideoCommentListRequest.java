/*
 * Pages through the comments of a video with a string cursor: the URL carries video_id, start and
 * count, and each parse moves start to the value the server returns, so reusing this object asks
 * for the following page. Each comment object is wrapped as a VideoComment and collected into a
 * TableList that becomes the response data.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.data.TableList;
import com.bravira.api.data.video.VideoComment;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***** 视频评论列表请求 *****/

public class VideoCommentListRequest extends AsyncHttpRequest
{
	private String	start;
	private int		count;
	private long 	video_id;
	
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/video/comment/list?video_id=%d&start=%s&count=%d",
				HOST, video_id, start, count);
	}

	/**
	 * start is replaced before the status check, even when the reply fails, and falls back to "0"
	 * when the reply carries no start.
	 */
	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{
		// start
		start = json.optString("start", "0");

		TableList tableList = new TableList(json);
		int status = json.optInt("status");
		// Only a status of exactly 1 sets data; any other status, including a missing one read as
		// 0, leaves the response without data, and with status 1 a missing comments array throws
		// JSONException.
		if (1 == status)
		{
			JSONArray jsonArray = json.getJSONArray("comments");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				VideoComment object = new VideoComment(obj);
				tableList.add(object);
			}

			response.setData( tableList );
		}

	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
		
	}

	/***** getter and setter *****/
	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public long getVideo_id()
	{
		return video_id;
	}

	public void setVideo_id(long video_id)
	{
		this.video_id = video_id;
	}

}
