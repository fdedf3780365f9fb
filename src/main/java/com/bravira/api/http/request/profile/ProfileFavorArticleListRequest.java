/*
 * Fetches one page of a user's favorite articles, with user id, start cursor and page size in the
 * query string. A successful reply fills a TableList with the articalTop entry when present,
 * followed by each entry of the articals array. Parsing also writes the server's start value back
 * into the start field, so the same object then holds the cursor used by its next URL.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.TableList;
import com.bravira.api.data.article.Article;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户收藏文章列表
 * 
 *
 */
public class ProfileFavorArticleListRequest extends AsyncHttpRequest {
	
	/**
	 * 起始
	 */
	private String start;
	/**
	 * 长度
	 */
	private int count;
	/**
	 * 用户ID
	 */
	private long user_id;

	@Override
	public String getRequestURL() {
		// start is inserted with %s, so a start never set, and so null, appears as the text null
		// in the URL.
		return String.format(Locale.getDefault(),
				"%s/artical/favorite/list?user_id=%d&start=%s&count=%d", HOST, user_id, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// Runs before the status check, so even a failed reply moves the cursor; a missing key
		// resets it to "0".
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			// isNull is true both for a missing key and for JSON null, and in either case only the
			// array entries are added; when present, articalTop is always the first item.
			if (!jsonObject.isNull("articalTop")) {
				JSONObject article = jsonObject.optJSONObject("articalTop");
				Article object = new Article(article);
				tableList.add(object);
			}
			
			// getJSONArray throws JSONException when articals is missing or not an array, so the
			// response data stays unset and the exception leaves parseResponse.
			JSONArray articals = jsonObject.getJSONArray("articals");

			for (int i=0;i<articals.length();i++) {
				JSONObject obj =(JSONObject) articals.opt(i);
				Article object = new Article(obj);
				tableList.add(object);
			}

			response.setData(tableList);
		}
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	
	

}
