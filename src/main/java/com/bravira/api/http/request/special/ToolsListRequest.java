/*
 * Builds the GET URL for one page of a category's tools and turns a status-1 reply into a
 * TableList of ToolInfo items; any other status leaves the response without data. The caller sets
 * cat_id, start and count before sending. parseResponse writes the reply's start back into the
 * field, so sending the same instance again uses the cursor the server returned.
 */
package com.bravira.api.http.request.special;

import com.bravira.api.data.TableList;
import com.bravira.api.data.special.ToolInfo;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题工具列表
 */
public class ToolsListRequest extends AsyncHttpRequest {

	private String start;
	private int count;
	private long cat_id;

	@Override
	public String getRequestURL() {
		// start goes in through %s exactly as set, with no URL encoding; a null start would appear
		// as the text null.
		return String.format(Locale.getDefault(),
				"%s/tools/list?cat_id=%d&start=%s&count=%d", HOST, cat_id, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// This is read before the status check, so even a failed reply replaces the cursor, with
		// "0" when the key is absent.
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			JSONArray jsonArray = jsonObject.getJSONArray("tools");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				tableList.add(new ToolInfo(obj));
			}

			response.setData(tableList);
		}
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCat_id(long cat_id) {
		this.cat_id = cat_id;
	}
}
