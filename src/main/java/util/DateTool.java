/*
 * Formats with a new SimpleDateFormat on each call, so threads never share that non-thread-safe
 * class. The no-argument form formats the current time.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具，格式与服务器 appointment_time 的日期部分一致（yyyy-MM-dd）
 */
public class DateTool {

	/**
	 * 今天的日期
	 */
	public static String getCurrentDate() {
		return getCurrentDate(new Date());
	}

	/**
	 * 指定日期
	 */
	public static String getCurrentDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
