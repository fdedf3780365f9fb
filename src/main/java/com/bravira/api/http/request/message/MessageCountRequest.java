/*
 * Asks the server for new-message counts with a parameterless URL and no form fields, and turns
 * the "counts" object of the reply into MsgCounts data on the response.
 */
package com.bravira.api.http.request.message;

import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息总和
 * 
 */
public class MessageCountRequest extends AsyncHttpRequest {

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/message/new/count", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		int status = jsonObject.optInt("status");

		// Any status but 1, including a missing key that optInt reads as 0, leaves the response
		// data as it was.
		if (1 == status) {
			// optJSONObject gives null when "counts" is missing or is not an object, and that null
			// is what MsgCounts receives.
			MsgCounts object = new MsgCounts(jsonObject.optJSONObject("counts"));
			response.setData(object);
		}
	}
}
