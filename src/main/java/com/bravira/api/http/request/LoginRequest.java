/*
 * Logs in by posting the email and the password passed through ToolUtils.MD5Code, then updates the
 * shared Session from the reply.
 */
package com.bravira.api.http.request;

import com.bravira.api.data.Session;
import com.bravira.api.data.SessionInfo;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.utils.ToolUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for login
 */
public class LoginRequest extends AsyncHttpRequest
{
	private String email;
	private String password;

	@Override
	public String getRequestURL()
	{
		return String.format("%s/account/login", HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{
		// On status 1 the session info is replaced from the JSON. Any other status logs out and
		// clears the key, which toVersion appends to every later URL.
		if (json.optInt("status") == 1)
		{
			SessionInfo info = new SessionInfo(json);
			Session.sharedSession().setSessionInfo(info);
		}
		else
			Session.sharedSession().logoutAndClearKey();
		
		// In both branches the listener gets the object from Session.sharedSession() as its data.
		response.setData(Session.sharedSession());
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
		nvps.add(new BasicNameValuePair("email", email));
		// The hashing happens when the form is built, so getPassword still returns the value
		// exactly as it was set.
		nvps.add(new BasicNameValuePair("password", ToolUtils.MD5Code(password)));
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
