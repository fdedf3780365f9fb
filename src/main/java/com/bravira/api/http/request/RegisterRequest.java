/*
 * Overrides only the URL and reply parsing of LoginRequest, sending the same fields to the account
 * register path.
 */
package com.bravira.api.http.request;

import com.bravira.api.data.Session;
import com.bravira.api.data.SessionInfo;
import com.bravira.api.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for register: the same fields and reply as login, and a success logs the new user in.
 * Unlike login, a refusal leaves the current session as it is.
 */
public class RegisterRequest extends LoginRequest
{
	@Override
	public String getRequestURL()
	{
		return String.format("%s/account/register", HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{
		if (json.optInt("status") == 1)
		{
			SessionInfo info = new SessionInfo(json);
			Session.sharedSession().setSessionInfo(info);
		}

		// Data is always the shared session, even after a refusal, so it does not by itself tell
		// success from refusal.
		response.setData(Session.sharedSession());
	}
}
