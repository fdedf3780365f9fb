/*
 * Base class for the app's API calls. A subclass supplies the URL, the form fields and the JSON
 * parsing. execute or executePost builds a GET or POST, toVersion appends the common query
 * parameters, and httpExecute runs the call on ThreadPool. Each outcome becomes a BaseResponse
 * stamped with showProgress and requestType, and MsgHandler delivers it to the listener's onStart,
 * onFailure or onSuccess on the handler's thread. Set the listener before executing, because every
 * message is dropped while it is null.
 */
package com.bravira.api.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravira.api.data.Session;
import com.bravira.api.utils.NetworkUtils;
import com.bravira.api.utils.ThreadPool;
import com.bravira.ui.HTApplication;
import com.bravira.utils.AndroidUtils;
import com.bravira.utils.Version;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AsyncHttpRequest
{
	/**
	 * Values for Message.what that MsgHandler switches on to pick the listener callback, so the
	 * three must stay distinct.
	 */
	private static final int START_MESSAGE=0;
	private static final int FAILURE_MESSAGE=1;
	private static final int SUCCESS_MESSAGE=2;
	
	/**
	 * Host name URL
	 */
	public static String HOST = HTApplication.DEBUG ? "https://api-test.example" : "https://api.example";
	/**
	 * Both hosts are mutable statics chosen once from HTApplication.DEBUG when the class loads;
	 * UploadImageRequest uses this one.
	 */
	public static String UPLOAD_HOST = HTApplication.DEBUG ? "https://files-test.example" : "https://files.example";
	/**
	 * App version
	 */
	private static String appVersion=Version.getVersionString(HTApplication.getAppContext());

	/**
	 * Copied into every BaseResponse so the listener can decide whether to show a dialog; execute
	 * and executePost overwrite it on each call.
	 */
	private boolean showProgress = false;
	private OnResponseListener delegate;
	/**
	 * A tag chosen by the caller and echoed back in every BaseResponse, so one listener can tell
	 * several requests apart.
	 */
	private int requestType;
	
	/**
	 * Created together with the instance, so it binds to the Looper of the constructing thread;
	 * the callbacks run there, and that thread needs a Looper.
	 */
	private MsgHandler msgHandler=new MsgHandler(this); 
	
	/**
	 * Class construct function
	 */
	public AsyncHttpRequest() {
		Log.d("A", "baseadapter new");
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * Return request result to main thread
	 * 
	 * @param code Message code
	 * @param response Response data
	 */
	private void _toCallBack(int code, BaseResponse response)
	{
		// MsgHandler calls getOnResponseListener() with no null check, and this guard is what
		// protects it; results sent with no listener are lost.
		if(delegate != null)
		{
			Message mess = msgHandler.obtainMessage();
			mess.what=code;
			mess.obj=response;
			msgHandler.sendMessage(mess);
		}
	}

	/**
	 * HttpRequest encapsulated
	 * 
	 * @param httpMethod HttpGet OR HttpPost
	 */
	protected void httpExecute(final HttpRequestBase httpMethod)
	{
		// The query string carries the session key, so only host and path are logged
		Log.d("Response", httpMethod.getURI().getHost() + httpMethod.getURI().getPath());
		// When offline, no worker is started and failure is reported at once, with no start
		// message before it.
		if (!NetworkUtils.isNetworkConnected(HTApplication.getAppContext()))
		{
			sendFailureMessage(null);
		}
		else 
		{
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					HttpClient client = AsyncHttpClient.getHttpClient();
					try
					{
						// Start is posted from the worker, so onStart runs after execute has
						// returned, but still before the outcome, because one handler delivers its
						// messages in order.
						sendStartMessage(null);
						HttpResponse response = client.execute(httpMethod);
						int statusCode = response.getStatusLine().getStatusCode();
						// Any status other than 200, including other 2xx codes, counts as failure,
						// and the body is not read.
						if (statusCode != 200)
						{
							Log.i("BaseAdapter failed", (response.getStatusLine().getReasonPhrase()));
							sendFailureMessage(null);
						}
						else
						{
							// The body is read and parsed inside this call, before the finally
							// block aborts the method.
							sendSuccessMessage(response);
						}
					}
					catch (Exception e)
					{
						Log.i("BaseAdapter", "HttpRequest exception");
						sendFailureMessage(null);
						e.printStackTrace();
					}
					finally
					{
						// Runs on every path, and only after a successful body has already been
						// consumed.
						if (httpMethod != null)
							httpMethod.abort();
					}
				}
			};
			ThreadPool.execute(runnable);
		}

	}

	/**
	 * 加上一些参数如版本信息，key，应用ID等 
	 * 
	 * @param url 
	 * @return url
	 */
	public String toVersion(String url)
	{
		String urlret;
		if (url.indexOf('?') > 0)
		{
			urlret = String.format("%s&app_version=%s&platform=%s&_key=%s&market_id=%s&device_code=%s", url, AsyncHttpRequest.appVersion, "2", Session.sharedSession().getKey(), HTApplication.getMarketID(),AndroidUtils.getDeviceId());
		} else
			urlret = String.format("%s?app_version=%s&platform=%s&_key=%s&market_id=%s&device_code=%s", url, AsyncHttpRequest.appVersion, "2", Session.sharedSession().getKey(), HTApplication.getMarketID(),AndroidUtils.getDeviceId());
		return urlret;
	}

	public void execute()
	{
		this.execute(false);
	}
	
	/**
	 * Use HTTP GET method request 
	 */
	public void execute(boolean showProgress)
	{
		// GET never calls setRequestPostValue, so every parameter must come from getRequestURL
		// plus toVersion.
		String url = getRequestURL();
		HttpGet getMethod = new HttpGet(toVersion(url));
		this.showProgress = showProgress;
		httpExecute(getMethod);
	}

	/**
	 * Use HTTP POST method request 
	 */
	public void executePost()
	{
		// Unlike execute(), the no-argument POST shows progress by default.
		this.executePost(true);
	}
	
	public void executePost(boolean showProgress)
	{
		this.showProgress = showProgress;
		String url = getRequestURL();
		HttpPost postMethod = new HttpPost(toVersion(url));

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Subclasses fill the list; when it is left empty, the form body is empty.
		setRequestPostValue(nvps);
		try
		{
			postMethod.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			httpExecute(postMethod);
		}
		catch (UnsupportedEncodingException e)
		{
			// Reported on the calling thread's handler, with no start message before it.
			sendFailureMessage(null);
			e.printStackTrace();
		}
	}

	public void sendStartMessage(HttpResponse resp)
	{
		BaseResponse response= new BaseResponse();
		response.setRequestType(requestType);
		response.setShowProgress(showProgress);
		_toCallBack(START_MESSAGE, response);
	}
	
	/**
	 * Request failed message send to main thread  
	 * 
	 * @param resp HTTP Response
	 */
	public void sendFailureMessage(HttpResponse resp)
	{
		BaseResponse response= new BaseResponse();
		response.setShowProgress(showProgress);
		response.setRequestType(requestType);
		Log.e("DEBUG", "requestError");
		_toCallBack(FAILURE_MESSAGE, response);
	}

	/**
	 * Request success message send to main thread  
	 * 
	 * @param resp HTTP Response
	 */
	public void sendSuccessMessage(HttpResponse resp)
	{
		BaseResponse response= new BaseResponse();
		response.setShowProgress(showProgress);
		response.setRequestType(requestType);
		Log.i("BaseAdapter", "requestFinished");
		try
		{
			// The body must be a JSON object with an int status; any other top-level value makes
			// the cast throw, and the request is then delivered as a failure.
			String JSON = EntityUtils.toString(resp.getEntity());
			Log.d("Response", JSON);
			JSONTokener jsonParser = new JSONTokener(JSON);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			int status = json.getInt("status");
			response.setStatus(status);
			// Only status 1 counts as success at the API level. Other statuses still arrive
			// through onSuccess with code and msg filled, so listeners must check the status. If
			// code or msg is missing, the result becomes a failure.
			if(status != 1){		
				response.setError_code(json.getInt("code"));
				response.setError_msg(json.getString("msg"));
			}
			response.setResponseStr(JSON);
			// Subclass parsing runs on the worker thread before delivery; a JSONException thrown
			// there turns the result into a failure.
			this.parseResponse(response, json);
			_toCallBack(SUCCESS_MESSAGE, response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			_toCallBack(FAILURE_MESSAGE, response);
		}
	}

	static class MsgHandler extends Handler
	{
		AsyncHttpRequest request;

		MsgHandler(AsyncHttpRequest request)
		{
			this.request = request;
		}

		@Override
		public void handleMessage(Message msg) {
			// Unknown codes fall to the default branch and are ignored.
			super.handleMessage(msg);
			switch(msg.what){
			case START_MESSAGE:
				request.getOnResponseListener().onStart((BaseResponse)msg.obj);
				break;
			case FAILURE_MESSAGE:
				request.getOnResponseListener().onFailure((BaseResponse)msg.obj);
				break;
			case SUCCESS_MESSAGE:
				request.getOnResponseListener().onSuccess((BaseResponse)msg.obj);
				break;
			default:
				break;
			}
		}
	}

	public OnResponseListener getOnResponseListener() {
		return delegate;
	}

	public void setOnResponseListener(OnResponseListener delegate) {
		this.delegate = delegate;
	}

	/**
	 * Get request url
	 * 
	 * @return requestURL
	 */
	public abstract String getRequestURL();

	/**
	 * Request parameter encapsulated
	 * 
	 * @param nvps NameValuePair List
	 */
	public abstract void setRequestPostValue(List<NameValuePair> nvps);

	/**
	 * JSON data parsed
	 * 
	 * @param response BaseResponse
	 * @param json JSONObject
	 * @throws JSONException
	 */
	public abstract void parseResponse(BaseResponse response, JSONObject json) throws JSONException;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	
}
