/*
 * Downloads a URL's body into a byte array over one lazily built, shared Apache HttpClient.
 * getHttpClient creates the client on its first call and returns the same instance afterwards, and
 * both getNetFile overloads run their GET through it. They return null when the device is offline,
 * the request fails or the body is empty. The second overload also posts download percentages to a
 * Handler.
 */
package com.bravira.api.http;

import android.os.Handler;

import com.bravira.api.utils.NetworkUtils;
import com.bravira.ui.HTApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AsyncHttpClient {

	/**
	 * One cap serves both per route and in total, so at most 10 requests run at once across all
	 * hosts.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 10;
	/**
	 * 20 seconds, used for waiting on a pooled connection, for connecting and for each socket
	 * read.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 20 * 1000;
	private static final int DEFAULT_MAX_RETRIES = 5;
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
	private static DefaultHttpClient httpClient = null;

	/**
	 * synchronized keeps two first callers from each building a client; once set, httpClient is
	 * never replaced.
	 */
	public synchronized static HttpClient getHttpClient() {

		if (httpClient == null) {
			BasicHttpParams httpParams = new BasicHttpParams();
			ConnManagerParams.setTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
			ConnManagerParams.setMaxTotalConnections(httpParams, DEFAULT_MAX_CONNECTIONS);
			// With stale checking off, a pooled connection that the server has already closed is
			// only detected when a request on it fails.
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			HttpConnectionParams.setSocketBufferSize(httpParams, DEFAULT_SOCKET_BUFFER_SIZE);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// The thread-safe manager lets the shared client serve concurrent callers from the
			// pool.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			httpClient = new DefaultHttpClient(cm, httpParams);
			httpClient.setHttpRequestRetryHandler(new RetryHandler(DEFAULT_MAX_RETRIES));
		}

		return httpClient;
	}

	public static byte[] getNetFile(String url) {
		byte[] content = null;
		if (!NetworkUtils.isNetworkConnected(HTApplication.getAppContext())) {
			return content;
		}
		HttpClient mHttpClient = null;
		HttpGet request = null;
		try {
			mHttpClient = getHttpClient();

			request = new HttpGet(url);
			HttpResponse response = mHttpClient.execute(request);
			// Only status 200 is read; any other status returns null with the body left unread.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream bis = entity.getContent();
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				while ((bytesRead = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, bytesRead);
				}
				bis.close();
				if (bos.size() > 0) {
					content = bos.toByteArray();
				}
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		} finally {
			if (request != null) {
				// Aborting in finally runs on every path, including non-200 responses and
				// exceptions, so the connection held by this request is released rather than kept
				// from the pool.
				request.abort();
			}
		}
		return content;
	}

	/**
	 * Unlike the other overload, this keeps the body of any status code. A null handler throws
	 * inside the try when the length is known, so the method returns null.
	 */
	public static byte[] getNetFile(String imageUrl, final Handler handler) {
		byte[] content = null;
		if (!NetworkUtils.isNetworkConnected(HTApplication.getAppContext())) {
			return content;
		}
		HttpClient mHttpClient = null;
		HttpGet request = null;
		try {
			mHttpClient = getHttpClient();
			request = new HttpGet(imageUrl);
			HttpResponse response = mHttpClient.execute(request);
			HttpEntity entity = response.getEntity();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			long totalSize = entity.getContentLength();
			InputStream bis = entity.getContent();
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			int currentSize = 0;
			while ((bytesRead = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, bytesRead);
				// Example: with a length of 4096, the message after the first 1024-byte read
				// carries 25 in its what field. When the length is unknown, getContentLength is
				// negative and no message is sent.
				currentSize += bytesRead;
				// report download progress in percent; -1 when the server gives no length
				if (totalSize > 0)
					handler.obtainMessage((int) ((currentSize * 1.0 / totalSize) * 100)).sendToTarget();
			}
			bis.close();
			if (bos.size() > 0) {
				content = bos.toByteArray();
			}
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		} finally {
			if (request != null) {
				request.abort();
			}
		}
		return content;
	}

}
