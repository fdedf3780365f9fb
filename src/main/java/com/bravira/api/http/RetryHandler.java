/*
 * Decides for Apache HttpClient whether a failed request is sent again, using the execution count
 * and the exception type.
 */
package com.bravira.api.http;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a request after an I/O error, up to maxRetries times. Timeouts and SSL errors are not
 * retried.
 */
public class RetryHandler implements HttpRequestRetryHandler
{
	private final int maxRetries;

	public RetryHandler(int maxRetries)
	{
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
	{
		// executionCount includes the attempt that just failed, so with maxRetries 3, counts 1 to
		// 3 are retried and count 4 stops, giving at most four attempts.
		if (executionCount > maxRetries)
			return false;
		return !(exception instanceof InterruptedIOException) && !(exception instanceof SSLException);
	}
}
