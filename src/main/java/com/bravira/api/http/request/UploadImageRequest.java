/*
 * Uploads an image file as a multipart POST to UPLOAD_HOST in place of the inherited form-encoded
 * executePost. On status 1 the reply is wrapped in HTUploadInfo.
 */
package com.bravira.api.http.request;

import com.bravira.api.data.HTUploadInfo;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageRequest extends AsyncHttpRequest
{
	public static final int UPLOAD_AVATAR_IMAGE = 0;
	public static final int UPLOAD_CHAT_IMAGE = 1;

	private String filename = "";
	private int index;

	@Override
	public String getRequestURL()
	{
		return String.format("%s/upload/image/avatar", UPLOAD_HOST);
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{
		// Any other status leaves the response data unset for the listener.
		if (json.getInt("status") == 1)
		{
			HTUploadInfo info = new HTUploadInfo(json);
			response.setData(info);
		}
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
	}

	/**
	 * Only the no-argument form is replaced. executePost(boolean) still sends the empty
	 * url-encoded form from setRequestPostValue. showProgress is not changed here, so it keeps its
	 * previous value.
	 */
	@Override
	public void executePost()
	{
		try
		{
			final FileBody bin = new FileBody(new File(filename));
			StringBody key = new StringBody("key_10");
			String url = getRequestURL();
			HttpPost postMethod = new HttpPost(toVersion(url));
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("file", bin);
			// This _key part travels in the body in addition to the _key query parameter that
			// toVersion adds.
			reqEntity.addPart("_key", key);
			postMethod.setEntity(reqEntity);
			super.httpExecute(postMethod);
		}
		catch (Exception e)
		{
			// Building the parts or the request can throw; any exception is reported as failure on
			// the calling thread, with no start message.
			this.sendFailureMessage(null);
			e.printStackTrace();
		}
	}

	public String getFilename()
	{
		return filename;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
