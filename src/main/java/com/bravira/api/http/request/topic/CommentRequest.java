/*
 * Posts a reply to a post as form fields: post id, reply text, parent comment id, a joined list of
 * image ids and the patcha value, all filled through the setters first. After the call the
 * server's msg string becomes the response data, whatever the status.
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
 * 回复帖子
 * 
 * 
 */
public class CommentRequest extends AsyncHttpRequest {
	/**
	 * 帖子id
	 */
	private long post_id;
	/**
	 * 父回复id，默认0
	 */
	private long comment_id;
	/**
	 * 回复内容
	 */
	private String detail;
	/**
	 * 帖子图片
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * 验证码
	 */
	private String patcha;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/comment/create", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {
		nameValuePairs
				.add(new BasicNameValuePair("post_id", Long.toString(post_id)));
		// The detail field goes out under the key text, so the form key and the field name differ.
		nameValuePairs.add(new BasicNameValuePair("text", detail));
		// Sent as decimal text; it stays 0 unless set, which the field's comment gives as the
		// default parent id.
		nameValuePairs.add(new BasicNameValuePair("comment_id", Long
				.toString(comment_id)));
		// Each id is followed by a comma, so ["a1","b2"] becomes "a1,b2," and an empty list sends
		// ""; a null list passed to setImages makes this loop throw NullPointerException.
		String image = "";
		for (String szfid : images) {
			image += szfid + ",";
		}
		nameValuePairs.add(new BasicNameValuePair("images", image));
		nameValuePairs.add(new BasicNameValuePair("patcha", patcha));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// optString gives an empty string when msg is missing.
		response.setData(jsonObject.optString("msg"));
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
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
	
	
}
