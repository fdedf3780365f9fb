/*
 * Requests one numbered page of a topic's floors and, on status 1, builds a PageList: first the
 * topic when the reply carries a non-null "post", then one CommentItem per entry of "comments".
 * Nothing from the reply is kept in the fields, so the caller moves page_no forward itself and can
 * read it back with getPage_no.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.data.PageList;
import com.bravira.api.data.topic.CommentItem;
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
 * 话题详情: one page of floors. Page 1 starts with the topic itself (its "category" carries the
 * moderators), then its comments.
 */
public class TopicDetailRequest extends AsyncHttpRequest {

	private long post_id;
	private int page_no;
	private int page_size;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/post/detail?post_id=%d&page_no=%d&page_size=%d", HOST, post_id, page_no, page_size);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		int status = jsonObject.optInt("status");

		if (1 == status) {
			PageList pageList = new PageList(jsonObject);
			// isNull is true for a missing key as well as a JSON null, so only pages that carry
			// the post get a TopicItem at index 0.
			if (!jsonObject.isNull("post")) {
				pageList.add(new TopicItem(jsonObject.optJSONObject("post")));
			}

			// A status-1 reply without "comments" throws JSONException here instead of giving an
			// empty page.
			JSONArray jsonArray = jsonObject.getJSONArray("comments");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				pageList.add(new CommentItem(obj));
			}

			response.setData(pageList);
		}
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
