package com.evnerel.net;

/**
 * 异步加载图片，与 AsyncCacheImageLoader 相同（下载后保存在 SD 卡并缓存）
 */
public class AsyncImageLoader extends AsyncCacheImageLoader
{
	public AsyncImageLoader()
	{
		super(null);
	}

	/* 图片下载完成后在主线程回调 */
	public interface ImageCallback extends AsyncCacheImageLoader.ImageCallback
	{
	}
}
