/*
 * Requests one page of brief video entries for a category: cat_id, sort, page_no and page_size all
 * go into the query string, and every element of the videos array in the reply becomes a
 * VideoBrief in a PageList set as the response data.
 */
package com.bravira.api.http.request.video;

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

/***** 分类下视频列表请求 *****/

public class VideoxListRequest extends AsyncHttpRequest
{
	private long	cat_id;
	/**
	 * Defaults to 1 and is sent under the query name sort_by.
	 */
	private long	sort		= 1;
	private int		page_no;
	private int		page_size;

	@Override
	public String getRequestURL()
	{
		// Values are appended as text and only the leading %s is left for String.format, so cat_id
		// 5, sort 1, page_no 2 and page_size 20 give
		// HOST/videox/list?cat_id=5&sort_by=1&page_no=2&page_size=20.
		StringBuilder sb = new StringBuilder();
		sb.append("%s/videox/list?cat_id=").append(cat_id);
		sb.append("&sort_by=").append(sort);
		sb.append("&page_no=").append(page_no);
		sb.append("&page_size=").append(page_size);

		return String.format(Locale.getDefault(), sb.toString(), HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json)
			throws JSONException
	{
		PageList pageList = new PageList(json);

		// No status is checked here, so a reply without a videos array throws JSONException
		// instead of leaving the data unset.
		JSONArray jsonArray = json.getJSONArray("videos");
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject obj = (JSONObject) jsonArray.opt(i);
			VideoBrief object = new VideoBrief(obj);
			pageList.add(object);
		}

		response.setData(pageList);

	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{

	}

	/***** getter and setter *****/
	public long getCat_id()
	{
		return cat_id;
	}

	public void setCat_id(long cat_id)
	{
		this.cat_id = cat_id;
	}

	public long getSort()
	{
		return sort;
	}

	public void setSort(long sort)
	{
		this.sort = sort;
	}

	public int getPage_no()
	{
		return page_no;
	}

	public void setPage_no(int page_no)
	{
		this.page_no = page_no;
	}

	public int getPage_size()
	{
		return page_size;
	}

	public void setPage_size(int page_size)
	{
		this.page_size = page_size;
	}

}
