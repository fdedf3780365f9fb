/*
 * Creates a new post: the caller fills section id, tag id, title, body, image ids and the patcha
 * text, and setRequestPostValue sends them as form fields to a parameterless URL. The server's msg
 * string becomes the response data whatever the status. Its field set matches ModifyTopicRequest
 * except that cat_id replaces post_id and patcha is added.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子
 * 
 *
 */
public class PublicTopicRequest extends AsyncHttpRequest {
	/**
	 * 版块id
	 */
	private long cat_id;
	/**
	 * 标签id
	 */
	private long tag_id;
	/**
	 * 帖子图片
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * 帖子标题
	 */
	private String title;
	/**
	 * 帖子内容
	 */
	private String detail;
	/**
	 * 验证码
	 */
	private String patcha;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/post/create", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {
		// cat_id and tag_id go out as decimal text and are 0 when never set.
		nameValuePairs.add(new BasicNameValuePair("cat_id", Long.toString(cat_id)));
		nameValuePairs.add(new BasicNameValuePair("tag_id", Long.toString(tag_id)));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("detail", detail));
		// Each image id gets a comma after it, e.g. ids f1 and f2 give "f1,f2,"; an empty list
		// sends "" and a null list passed to setImages makes the loop throw NullPointerException.
		String szImage = "";
		for (String szfid : images) {
			szImage += szfid + ",";
		}
		nameValuePairs.add(new BasicNameValuePair("images", szImage));
		// patcha is sent as set, including null when setPatcha was never called.
		nameValuePairs.add(new BasicNameValuePair("patcha", patcha));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// optString returns an empty string for a missing msg key, so the data is a String in
		// every case.
		response.setData(jsonObject.optString("msg"));
	}

	public long getCat_id() {
		return cat_id;
	}

	public void setCat_id(long cat_id) {
		this.cat_id = cat_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getPatcha() {
		return patcha;
	}

	public void setPatcha(String patcha) {
		this.patcha = patcha;
	}

	public long getTag_id() {
		return tag_id;
	}

	public void setTag_id(long tag_id) {
		this.tag_id = tag_id;
	}

	
	
}
