/*
 * Fetches the videox home index: with status 1, each element of the data array becomes a
 * VideoCategory collected in a TableList that is set as the response data.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.data.TableList;
import com.bravira.api.data.video.VideoCategory;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***** 首页分类请求 *****/

public class VideoxIndexRequest extends AsyncHttpRequest
{
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/videox/index",
				HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		TableList tableList = new TableList(json);
		int status = json.optInt("status");
		if (1 == status)
		{
			JSONArray jsonArray = json.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// optJSONObject returns null for an entry that is not an object, and that null
				// goes on to the VideoCategory constructor instead of raising a cast error.
				VideoCategory object = new VideoCategory(jsonArray.optJSONObject(i));
				tableList.add(object);
			}

			response.setData(tableList);
		}
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{

	}

}
