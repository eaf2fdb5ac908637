/*
 * Uses reflection to read the public static int field of the given name from the generated R.id or
 * R.drawable class. Any failure, such as a missing field, gives 0.
 */
package util;

import com.evnerel.supernunny.R;

/**
 * 按名称取资源 id，找不到时返回 0
 */
public class IDUtil {

	public static int getId(String name) {
		return getField(R.id.class, name);
	}

	public static int getDrawableId(String name) {
		return getField(R.drawable.class, name);
	}

	private static int getField(Class<?> type, String name) {
		try {
			return type.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
