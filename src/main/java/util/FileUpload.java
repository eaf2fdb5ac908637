/*
 * Meant for a worker thread. It POSTs the whole stream as image/jpeg to Constant.IMG_PREFIX plus
 * the file name and closes the source stream. Any failure is only logged, so callers learn nothing
 * of the outcome.
 */
package util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片：把数据流的内容 POST 到 Constant.IMG_PREFIX + fileName，之后可从同一地址取回
 */
public class FileUpload implements Runnable {

	private InputStream in;

	private String fileName;

	public FileUpload(InputStream in, String fileName) {
		this.in = in;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Constant.IMG_PREFIX + fileName).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[2048];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// Reading the status makes the request complete before the connection is disconnected.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
