/*
 * Fetches the product list from a parameterless URL with no form fields and turns the whole reply
 * object into a ProductList.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.profile.ProductList;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 * 
 * 
 */
public class ProfileScoreRequest extends AsyncHttpRequest {

	/**
	 * 用户ID
	 */
	private long user_id;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(), "%s/product/list",
				HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		ProductList object = null;
		// Checks the status held by the response, not a field of the JSON; setData runs either
		// way, so a failed call replaces any earlier data with null.
		if (response.getStatus() == 1) {
			object = new ProductList(jsonObject);
		}

		response.setData(object);
	}

	public long getUser_id() {

		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
