/*
 * Sends requests through an OAuth helper and turns the HttpResponse into a string. Each public
 * method builds a fresh OAuth object, calls one of its request methods and passes the response to
 * getRequestResult. The overloads without headers delegate with null headers.
 */
package com.evnerel.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class NetWorkUtil
{

	/**
	 * 获取URL请求的返回的结果
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            List型的参数
	 * @param header
	 *            Header型的参数
	 * @return 一个请求返回的String型的结果
	 */
	public static String getResult(String url, List param, Header[] header)
	{
		OAuth ot = new OAuth();
		HttpResponse response = null;
		response = ot.SignRequest(url, param, header, -1);
		return getRequestResult(response);
	}

	/**
	 * 获取URL请求的返回的结果，get方法
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            Map型的参数
	 * @return 一个请求返回的String型的结果
	 */
	public static String getResultGet(String url, Map param)
	{
		OAuth ot = new OAuth();
		HttpResponse response = null;
		response = ot.GetRequest(url, param);
		return getRequestResult(response);
	}

	/**
	 * 获取URL请求的返回的结果
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数是JSON字符串
	 * @param headers
	 *            Header型的参数
	 * @return 一个请求返回的String型的结果
	 */
	public static String getResultJson(String url, String params, Header[] headers)
	{
		OAuth ot = new OAuth();
		HttpResponse response = null;

		response = ot.signJsonRequest(url, params, headers, -1);

		return getRequestResult(response);
	}

	public static String getResult(String url, List param)
	{
		return getResult(url, param, null);
	}

	/**
	 * 把返回OAuth包装的返回数据对象转化成字符串
	 */
	private static String getRequestResult(HttpResponse response)
	{
		String result = "";
		// Only a non-null response with status 200 is read; anything else, such as 404 or 500,
		// yields "".
		if (null != response && 200 == response.getStatusLine().getStatusCode())
		{
			InputStream is = null;
			try
			{
				is = response.getEntity().getContent();
				// The body is decoded as UTF-8, 1024 chars at a time.
				Reader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
				StringBuilder sb = new StringBuilder();
				char[] tmp = new char[1024];
				int l = -1;
				while ((l = reader.read(tmp)) != -1)
				{
					sb.append(tmp, 0, l);
				}
				reader.close();
				// result is assigned only after the whole body is read, so an IOException partway
				// through still returns "" rather than partial text.
				result = sb.toString();
				// consumeContent releases the entity so the underlying connection can be reused.
				response.getEntity().consumeContent();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				try
				{
					// is stays null when getContent threw, hence the guard.
					if (is != null)
						is.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取URL请求的返回的结果
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数是JSON字符串
	 * @return 一个请求返回的String型的结果
	 */
	public static String getResultJson(String url, String params)
	{
		return getResultJson(url, params, null);
	}
}
