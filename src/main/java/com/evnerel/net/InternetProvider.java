/*
 * Runs an HTTP request on a new background thread and returns the response text through a
 * DataCallback on the thread that made the call. Each of the three loaders creates a Handler on
 * the calling thread and starts a worker that calls one NetWorkUtil method. The worker packs the
 * result into a Bundle under "Result" and sends it back. The loaders differ only in how parameters
 * are encoded.
 */
package com.evnerel.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据提供器，用来获取网络数据
 */
public class InternetProvider
{

	public void loadData(String requestUrl, DataCallback dcb)
	{
		// With params null, the body sent is the empty JSON object "{}".
		loadData(requestUrl, dcb, null);
	}

	/**
	 * 这个方法是通过JSON字符串向服务器发送请求，并接收
	 * 
	 * @param requestUrl
	 *            Http请求的url地址
	 * @param dcb
	 *            接口，用来传递数据
	 * @param params
	 *            传入服务器的参数
	 */
	public void loadData(final String requestUrl, final DataCallback dcb, final HashMap params)
	{
		// Created before the thread starts so it binds to the caller's Looper; calling from a
		// thread without a Looper throws here.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String val = msg.getData().getString("Result");
				dcb.DataLoaded(val);
			}
		};
		new Thread()
		{
			public void run()
			{
				JSONObject jsonObject = new JSONObject();

				try
				{
					if (params != null)
					{
						Iterator<String> keys = params.keySet().iterator();
						// The loop sits inside the try, so a put that throws stops adding the
						// remaining keys, but the request is still sent with the keys already
						// added.
						while (keys.hasNext())
						{
							String key = keys.next();
							jsonObject.put(key, params.get(key));
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				// NetWorkUtil returns an empty string for non-200 or failed responses, so
				// DataLoaded receives "" rather than null in those cases.
				String result = NetWorkUtil.getResultJson(requestUrl, jsonObject.toString());

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("Result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 这个方法是通过List参数向服务器发送请求
	 * 
	 * @param requestUrl
	 *            Http请求的url地址
	 * @param dcb
	 *            接口，用来传递数据
	 * @param params
	 *            传入服务器的参数
	 */
	public void loadDataNotJson(final String requestUrl, final DataCallback dcb, final List params)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String val = msg.getData().getString("Result");
				dcb.DataLoaded(val);
			}
		};
		new Thread()
		{
			public void run()
			{
				// The list is passed to NetWorkUtil.getResult as is, with no conversion.
				String result = NetWorkUtil.getResult(requestUrl, params);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("Result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 这个方法是通过GET方式向服务器发送请求
	 * 
	 * @param requestUrl
	 *            Http请求的url地址
	 * @param dcb
	 *            接口，用来传递数据
	 * @param params
	 *            传入服务器的参数
	 */
	public void loadDataWithGet(final String requestUrl, final DataCallback dcb, final Map params)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String val = msg.getData().getString("Result");
				dcb.DataLoaded(val);
			}
		};
		new Thread()
		{
			public void run()
			{
				String result = NetWorkUtil.getResultGet(requestUrl, params);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("Result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 数据回调接口
	 */
	public interface DataCallback
	{
		public void DataLoaded(String data);
	}
}
