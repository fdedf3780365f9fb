/*
 * Sends a complaint to /complaint as a form POST with three numeric ids. Nothing is parsed beyond
 * the common status fields.
 */
package com.bravira.api.http.request;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintRequest extends AsyncHttpRequest{

	/**
	 * The three longs default to 0 and are sent as decimal strings, so an unset id goes out as "0"
	 * rather than being left out.
	 */
	private long type_id;
	private long file_id;
	private long complaint_type;
	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(), "%s/complaint", HOST);
	}

	/**
	 * Left empty: the listener reads the outcome from the status, code and msg that
	 * AsyncHttpRequest fills.
	 */
	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException{
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("type_id", Long.toString(type_id)));
		nvps.add(new BasicNameValuePair("file_id", Long.toString(file_id)));
		nvps.add(new BasicNameValuePair("complaint_type", Long.toString(complaint_type)));
	}

	public long getType_id() {
		return type_id;
	}

	public void setType_id(long type_id) {
		this.type_id = type_id;
	}

	public long getFile_id() {
		return file_id;
	}

	public void setFile_id(long file_id) {
		this.file_id = file_id;
	}
	public long getComplaint_type() {
		return complaint_type;
	}

	public void setComplaint_type(long complaint_type) {
		this.complaint_type = complaint_type;
	}
}
