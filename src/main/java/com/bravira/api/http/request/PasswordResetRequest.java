/*
 * Requests a password reset by putting the URL-encoded email into the query string. With no form
 * fields and no parsing, it works as a GET through execute().
 */
package com.bravira.api.http.request;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetRequest extends AsyncHttpRequest
{
	private String mailAddress;

	public String getMailAddress()
	{
		return mailAddress;
	}

	public void setMailAddress(String mailAddress)
	{
		this.mailAddress = mailAddress;
	}

	@Override
	public String getRequestURL()
	{
		String email = "";
		try
		{
			// mailAddress must be set first, because URLEncoder.encode throws on null. If UTF-8
			// were unsupported, the email would stay empty.
			email = URLEncoder.encode(this.mailAddress, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// This URL already contains "?", so toVersion joins its extra parameters with "&".
		return String.format(Locale.getDefault(), "%s/password/reset?email=%s", HOST, email);
	}

	
	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException {
		
	}
}
