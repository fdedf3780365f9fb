/*
 * Fetches the videox category list from a parameterless URL and, when the status of the reply is
 * 1, turns every element of its datas array into a VideoxCategory inside a TableList set as the
 * response data.
 */
package com.bravira.api.http.request.video;

import com.bravira.api.data.TableList;
import com.bravira.api.data.video.VideoxCategory;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***** 分类列表请求 *****/

public class VideoxCategoryRequest extends AsyncHttpRequest
{
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/videox/category/list",
				HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		TableList tableList = new TableList(json);
		int status = json.optInt("status");
		// A missing status reads as 0 and so sets no data; with status 1, a missing datas array
		// throws JSONException.
		if (1 == status)
		{
			JSONArray jsonArray = json.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				VideoxCategory object = new VideoxCategory(obj);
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
