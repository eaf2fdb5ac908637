/*
 * Does all its work in the constructor. It asks AsyncImageLoader for the image and shows a
 * drawable returned at once immediately, and a later download through the callback.
 */
package com.evnerel.net;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 把地址对应的图片显示到 ImageView 上：有缓存时立即显示，否则下载后显示；地址为空时不改变 ImageView
 */
public class LoadImageFromeCache
{
	public LoadImageFromeCache(ImageView imageView, String imageUrl)
	{
		Drawable drawable = new AsyncImageLoader().loadDrawable(imageUrl, imageView, new AsyncImageLoader.ImageCallback()
		{
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl)
			{
				// A null result leaves the image the view already shows.
				if (imageDrawable != null)
					imageView.setImageDrawable(imageDrawable);
			}
		});
		if (drawable != null)
			imageView.setImageDrawable(drawable);
	}
}
