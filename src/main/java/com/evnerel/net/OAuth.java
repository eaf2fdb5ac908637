/*
 * Sends GET, form POST and JSON POST requests with HttpURLConnection and wraps the status and body
 * in an Apache HttpResponse. The three public methods build the URL or body and share execute.
 * Each one catches any exception, prints it and returns null. A null result therefore means the
 * request could not be made, while HTTP error codes still return a response.
 */
package com.evnerel.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 发送 HTTP 请求，把服务器的响应包装成 HttpResponse 返回，出错时返回 null
 */
public class OAuth
{

	/**
	 * GET 请求，每个参数的值以 String.valueOf 转成文本，按 UTF-8 编码放在地址后面
	 */
	public HttpResponse GetRequest(String url, Map params)
	{
		try
		{
			StringBuilder sb = new StringBuilder(url);
			if (params != null)
			{
				// Uses "&" when the URL already has a query. For example, url "a?x=1" with {k: "v
				// w"} gives "a?x=1&k=v+w".
				String sep = url.indexOf('?') == -1 ? "?" : "&";
				Iterator<Map.Entry> it = params.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry e = it.next();
					// A null key or value becomes the text "null", because String.valueOf is
					// applied first.
					sb.append(sep).append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					sep = "&";
				}
			}
			// GET sends no body and uses the connection's default timeouts.
			return execute("GET", sb.toString(), null, -1, null, null);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST 表单请求，params 为 NameValuePair 列表
	 */
	public HttpResponse SignRequest(String url, List params, Header[] headers, int timeout)
	{
		try
		{
			// A null list sends an empty body rather than no body.
			String form = params == null ? "" : URLEncodedUtils.format((List<NameValuePair>) params, "UTF-8");
			return execute("POST", url, headers, timeout, "application/x-www-form-urlencoded; charset=UTF-8",
					form.getBytes("UTF-8"));
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST 请求，请求体为 JSON 字符串
	 */
	public HttpResponse signJsonRequest(String url, String jsonBody, Header[] headers, int timeout)
	{
		try
		{
			// A null jsonBody throws here, and the caller gets a null response.
			return execute("POST", url, headers, timeout, "application/json; charset=UTF-8", jsonBody.getBytes("UTF-8"));
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * timeout 为毫秒，不大于 0 时用默认值
	 */
	private HttpResponse execute(String method, String url, Header[] headers, int timeout, String contentType, byte[] body)
			throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// For example, 5000 sets both the connect and read timeouts to 5 seconds.
		if (timeout > 0)
		{
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
		}
		if (headers != null)
		{
			// Caller headers are set first, so the Content-Type set below replaces any header of
			// the same name.
			for (Header h : headers)
				conn.setRequestProperty(h.getName(), h.getValue());
		}
		if (body != null)
		{
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		// Sends the request and waits for the status. A connection failure throws to the caller's
		// catch.
		int code = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code,
				conn.getResponseMessage()));
		// For codes 400 and above the body comes from the error stream, which may be null when the
		// server sent no body.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		// The connection stays open until the caller reads or closes the entity's stream.
		if (in != null)
			response.setEntity(new InputStreamEntity(in));
		return response;
	}
}
