/*
 * Requests one cursor page of topics in a category, filtered by tag and ordered by sort_by. On
 * status 1 it returns a TableList of TopicItem, with the reply's category attached as extData.
 * parseResponse writes the reply's start back into the field, so resending the instance continues
 * from the server's cursor.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.data.TableList;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类下的话题列表. sort_by: 0 by active time, 1 by create time, 2 digest only; tag_id 0 = all.
 * The reply's category (counts, moderators, tags) is handed on as the list's extData.
 */
public class TopicListRequest extends AsyncHttpRequest {

	private String start;
	private int count;
	private long cat_id;
	private long tag_id;
	private int sort_by;

	@Override
	public String getRequestURL() {
		// All five values go into the URL unencoded; start is a string and passes through %s as
		// is.
		return String.format(Locale.getDefault(),
				"%s/post/list?cat_id=%d&tag_id=%d&sort_by=%d&start=%s&count=%d",
				HOST, cat_id, tag_id, sort_by, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// This runs before the status check, so a failed reply still replaces the cursor, with "0"
		// when the key is absent.
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			// A missing or null category leaves extData unset, so whatever reads it from the list
			// must allow for its absence.
			if (!jsonObject.isNull("category")) {
				tableList.setExtData(new TopicCategory(jsonObject.optJSONObject("category")));
			}

			// A status-1 reply without "posts" throws JSONException here rather than yielding an
			// empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("posts");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				tableList.add(new TopicItem(obj));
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

	public void setTag_id(long tag_id) {
		this.tag_id = tag_id;
	}

	public void setSort_by(int sort_by) {
		this.sort_by = sort_by;
	}
}
