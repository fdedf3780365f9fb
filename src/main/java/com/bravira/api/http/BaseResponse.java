/*
 * Carries the outcome of one request as plain fields: status, error code and message, the parsed
 * data, the request type, whether progress was shown, and the raw reply text.
 */
package com.bravira.api.http;

/**
 * Result of one request, handed to OnResponseListener on the main thread.
 */
public class BaseResponse
{
	private int status;
	private int error_code;
	private String error_msg;
	/**
	 * Holds whatever the request's parseResponse set, such as a TableList or the shared Session;
	 * its type depends on the request, so a reader must know which request produced it before
	 * casting.
	 */
	private Object data;
	private int requestType;
	private boolean showProgress;
	private String responseStr;

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getError_code()
	{
		return error_code;
	}

	public void setError_code(int error_code)
	{
		this.error_code = error_code;
	}

	public String getError_msg()
	{
		return error_msg;
	}

	public void setError_msg(String error_msg)
	{
		this.error_msg = error_msg;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public int getRequestType()
	{
		return requestType;
	}

	public void setRequestType(int requestType)
	{
		this.requestType = requestType;
	}

	public boolean isShowProgress()
	{
		return showProgress;
	}

	public void setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
	}

	public void setResponseStr(String responseStr)
	{
		this.responseStr = responseStr;
	}
}
