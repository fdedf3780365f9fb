/*
 * Shares the paging logic of the profile lists: a subclass fixes the path and array key in its
 * constructor and turns each array element into an item in parseItem. The URL is built from the
 * path, the user id and the current cursor, and each parsed reply saves the next cursor back into
 * start.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.TableList;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's list, paged by the cursor the reply gives: path?user_id&start&count, items under one key.
 */
public abstract class UserListRequest extends AsyncHttpRequest {

	private String start;
	private int count;
	private long user_id;
	private final String path;
	private final String key;

	protected UserListRequest(String path, String key) {
		this.path = path;
		this.key = key;
	}

	protected abstract Object parseItem(JSONObject obj) throws JSONException;

	@Override
	public String getRequestURL() {
		// For example, path friendship/follower/list, user 42, start "0" and count 20 give
		// HOST/friendship/follower/list?user_id=42&start=0&count=20; a start never set formats as
		// the text null.
		return String.format(Locale.getDefault(),
				"%s/%s?user_id=%d&start=%s&count=%d", HOST, path, user_id, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				tableList.add(parseItem(obj));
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

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
