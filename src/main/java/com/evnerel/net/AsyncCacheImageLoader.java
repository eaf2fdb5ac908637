/*
 * Downloads images from URLs into a supernanny_temp directory on external storage and keeps a
 * static map, shared by every instance, from file name to saved path. The first constructor call
 * fills that map from files already on disk. loadDrawable answers from the map synchronously when
 * it can. Otherwise it runs loadImageFromUrl on a new thread and hands the result to an
 * ImageCallback on the caller's thread.
 */
package com.evnerel.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import util.FormatTools;

/* 异步从网络上加载图片的简单类，下载的图片保存在SD卡上并以文件名为键缓存路径。 */

public class AsyncCacheImageLoader
{
	private Context context;

	public AsyncCacheImageLoader(Context context)
	{
		this.context = context;
		// Because the map is static, only the first instance scans the directory; if storage is
		// not mounted at that moment, the map starts empty.
		if (imageCache == null)
		{
			/* 初始化缓存数据 */
			imageCache = new ConcurrentHashMap<String, String>();
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED))
			{
				File dir = new File(Environment.getExternalStorageDirectory() + "/" + "supernanny_temp");
				if (!dir.exists())
				{
					dir.mkdirs();
				}

				String[] files = dir.list();
				if (files != null)
				{
					for (String file : files)
					{
						imageCache.put(file, dir.getAbsolutePath() + "/" + file);
					}
				}
			}
		}
	}

	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback)
	{ /* 这个方法是用来从网络中加载图片，并调图片转换为drawable */
		if (imageUrl == null || imageUrl.equals("null") || imageUrl.trim().equals(""))
			return null;

		String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

		if (imageCache.containsKey(imgName))
		{
			FormatTools t = new FormatTools();
			Drawable cacheDrawable = t.InputStream2Drawable(imageCache.get(imgName));
			// A cached file that fails to decode falls through to a fresh download.
			if (cacheDrawable != null)
				return cacheDrawable;
		}

		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, and the callback runs on that thread.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message message)
			{
				// obj is null when the download failed, so the callback can receive a null
				// drawable.
				imageCallback.imageLoaded((Drawable) message.obj, imageView, imageUrl);
			}
		};
		new Thread()
		{
			public void run()
			{
				Drawable drawable = loadImageFromUrl(imageUrl);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	public static Drawable loadImageFromUrl(String url)
	{ /* 开始下载图片 */
		InputStream in = null;
		String imgName = url.substring(url.lastIndexOf("/") + 1, url.length());

		/* 读取图片 */
		try
		{
			if (url != null && !url.equals("null") && !url.trim().equals(""))
			{
				URL m = new URL(url);
				in = m.openStream();
			}
			else
			{
				return null;
			}

		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		/* 读取失败时没有可保存的数据 */
		if (in == null)
		{
			return null;
		}

		/* 保存图片 */
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED))
		{
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + "supernanny_temp");
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		File f = new File(dir, imgName);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(f);
			byte[] temp = new byte[2048];
			int i = in.read(temp);
			while (i != -1)
			{
				fos.write(temp, 0, i);
				i = in.read(temp);
			}
			in.close();
			fos.close();

			// The path is recorded only after the file is fully written and closed, and the
			// drawable is decoded from the saved file rather than the network stream.
			imageCache.put(imgName, f.getAbsolutePath());
			FormatTools t = new FormatTools();
			return t.InputStream2Drawable(new FileInputStream(new File(imageCache.get(imgName))));
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				in.close();
				if (fos != null)
					fos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Any read or write failure ends here with null.
		return null;
	}

	public interface ImageCallback
	{
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/* 全局静态变量 */
	public static ConcurrentHashMap<String, String> imageCache;
}
