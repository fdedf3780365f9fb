/*
 * Fetches one page of messages for the type set by setType_id, paged by the cursor in start, which
 * each parsed reply replaces with the one it returns. Messages become SysMsgItem or UserMsgItem
 * objects in a TableList.
 */
package com.bravira.api.http.request.message;

import com.bravira.api.data.TableList;
import com.bravira.api.data.message.SysMsgItem;
import com.bravira.api.data.message.UserMsgItem;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表. type_id 1: 系统通知 (SysMsgItem), 2: 用户消息 (UserMsgItem).
 */
public class MessageListRequest extends AsyncHttpRequest {

	private String start;
	private int count;
	private int type_id;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/message/list?type_id=%d&start=%s&count=%d", HOST, type_id, start, count);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// Updated before the status check, so a failed reply also moves the cursor, and a reply
		// without start sets it to "0".
		start = jsonObject.optString("start", "0");
		int status = jsonObject.optInt("status");

		if (1 == status) {
			TableList tableList = new TableList(jsonObject);
			JSONArray jsonArray = jsonObject.getJSONArray("messages");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				// Only type_id 1 gives system items; 2, or 0 when the setter was never called,
				// gives UserMsgItem.
				if (type_id == 1)
					tableList.add(new SysMsgItem(obj));
				else
					tableList.add(new UserMsgItem(obj));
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

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
