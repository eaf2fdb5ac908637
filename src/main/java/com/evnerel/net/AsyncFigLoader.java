/*
 * Downloads one image per call on a new background thread and hands the Bitmap to the callback on
 * the main thread through a Handler. A failure is printed and produces no callback.
 */
package com.evnerel.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步下载用户头像，成功后在主线程回调；下载失败时不回调
 */
public class AsyncFigLoader
{
	public void loadDrawable(final String imageUrl, final ImageCallback imageCallback)
	{
		// Bound to the main looper, so the callback runs on the UI thread even when loadDrawable
		// is called from another thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			public void run()
			{
				final Bitmap bitmap = loadBitmap(imageUrl);
				// A null bitmap covers both an exception and bytes BitmapFactory could not decode.
				if (bitmap == null)
					return;
				handler.post(new Runnable()
				{
					public void run()
					{
						imageCallback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}.start();
	}

	private static Bitmap loadBitmap(String url)
	{
		try
		{
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// Not reached if opening or decoding throws; that path returns null instead.
			in.close();
			return bitmap;
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback
	{
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
