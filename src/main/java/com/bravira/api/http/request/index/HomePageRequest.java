/*
 * Pages through the home feed by cursor: the URL carries start and count, and each parsed reply
 * stores the next cursor back into start. Items become HomePageItem objects in a TableList.
 */
package com.bravira.api.http.request.index;

import com.bravira.api.data.TableList;
import com.bravira.api.data.index.HomePageItem;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐列表: topics and video groups.
 */
public class HomePageRequest extends AsyncHttpRequest {

	private String start;
	private int count;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/index?start=%s&count=%d", HOST, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// Saved before the status check, so even a failed reply moves the cursor, and a reply
		// without start resets it to "0".
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		// Any status other than 1 leaves the response data unset.
		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				tableList.add(new HomePageItem(obj));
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
}
