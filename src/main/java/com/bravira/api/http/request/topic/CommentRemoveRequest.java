/*
 * Deletes one comment by placing its id in the query string of the destroy endpoint; it sends no
 * form fields and reads nothing from the reply. If comment_id is never set the path ends in
 * /comment/destroy?comment_id=0.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除回复
 * 
 *
 */
public class CommentRemoveRequest extends AsyncHttpRequest {
	/**
	 * 回复id
	 */
	private long comment_id;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/comment/destroy?comment_id=%d", HOST, comment_id);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {

	}

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

}
