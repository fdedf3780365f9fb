/*
 * Searches videos by keyword one numbered page at a time and, on status 1, returns a PageList of
 * VideoBrief built from the reply's "videos" array; any other status sets no data. Nothing from
 * the reply is stored back, so the caller advances page_no itself and can read it with getPage_no.
 */
package com.bravira.api.http.request.video;

import android.net.Uri;

import com.bravira.api.data.PageList;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***** 视频搜索请求 *****/

public class VideoxSearchRequest extends AsyncHttpRequest
{
	private String	keyword		= "";
	private int		page_no;
	private int		page_size;

	@Override
	public String getRequestURL()
	{
		// The keyword is URL-encoded and passed as an argument, so a '%' in it cannot break the
		// format pattern.
		return String.format(Locale.getDefault(), "%s/videox/search?keyword=%s&page_no=%d&page_size=%d",
				HOST, Uri.encode(keyword), page_no, page_size);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		if (1 == json.optInt("status"))
		{
			PageList pageList = new PageList(json);

			// A status-1 reply without "videos" throws JSONException here instead of giving an
			// empty page.
			JSONArray jsonArray = json.getJSONArray("videos");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				VideoBrief object = new VideoBrief(obj);
				pageList.add(object);
			}

			response.setData(pageList);
		}
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{

	}

	/***** getter and setter *****/

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public int getPage_no()
	{
		return page_no;
	}

	public void setPage_no(int page_no)
	{
		this.page_no = page_no;
	}

	public void setPage_size(int page_size)
	{
		this.page_size = page_size;
	}

}
