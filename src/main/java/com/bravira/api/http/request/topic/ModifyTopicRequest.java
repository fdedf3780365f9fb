/*
 * Updates an existing post by sending its id, tag id, title, body and image ids as form fields to
 * a parameterless URL; the server's msg string becomes the response data. Unlike
 * PublicTopicRequest it sends no patcha field and names the post by post_id instead of a section
 * id.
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
 * 编辑帖子
 * 
 *
 */
public class ModifyTopicRequest extends AsyncHttpRequest {
	/**
	 * 帖子id
	 */
	private long post_id;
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
	

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/post/update", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {
		// Ids go out as decimal text; an unset id is sent as 0, and an unset title or detail as a
		// null value.
		nameValuePairs.add(new BasicNameValuePair("post_id", Long.toString(post_id)));
		nameValuePairs.add(new BasicNameValuePair("tag_id", Long.toString(tag_id)));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		// The body is sent under the key detail here, while CommentRequest sends its body under
		// text.
		nameValuePairs.add(new BasicNameValuePair("detail", detail));
		// Joins ids with a comma after each one: ["x"] gives "x," and no images gives ""; a null
		// list from setImages makes the loop throw NullPointerException.
		String szImage = "";
		for (String szfid : images) {
			szImage += szfid + ",";
		}
		nameValuePairs.add(new BasicNameValuePair("images", szImage));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// Status is not checked; the msg text is stored for success and failure alike, or an empty
		// string when msg is missing.
		response.setData(jsonObject.optString("msg"));
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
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

	public long getTag_id() {
		return tag_id;
	}

	public void setTag_id(long tag_id) {
		this.tag_id = tag_id;
	}
	
	
	
}
