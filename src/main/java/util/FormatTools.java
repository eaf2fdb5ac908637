/*
 * Converts images between bitmap, encoded stream and drawable forms, for uploading pictures and
 * for showing them.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片格式转换工具
 */
public class FormatTools {

	/**
	 * Bitmap 压缩成 JPEG 数据流，用于上传
	 */
	public InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the top JPEG setting. The whole encoded image is held in memory before it
		// is wrapped as a stream.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 读取图片文件，失败时返回 null
	 */
	public Drawable InputStream2Drawable(String filePath) {
		return Drawable.createFromPath(filePath);
	}

	/**
	 * 从数据流解码图片并关闭数据流，失败时返回 null
	 */
	public Drawable InputStream2Drawable(InputStream in) {
		Drawable d = Drawable.createFromStream(in, null);
		try {
			// The stream is closed even when decoding failed, so callers cannot reuse it.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}
}
