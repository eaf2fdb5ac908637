package util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringTool {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: exactly 11 digits, with no spaces or
	 * country code.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 把每个字符转成 \\uXXXX 形式，调用方再把 \\ 换成 [LQZW] 发给服务器；null 得到空串
	 */
	public static String toUnicodeString(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			sb.append(String.format("\\u%04x", (int) s.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * toUnicodeString 的逆转换：\\uXXXX 还原为字符，其它字符原样保留
	 */
	public static String unicodeToGB(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			// The escape needs all six characters. With bad hex the backslash is copied as it is
			// and scanning resumes at the next character.
			if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
				try {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
				}
			}
			sb.append(s.charAt(i++));
		}
		return sb.toString();
	}

	/**
	 * 是否为 11 位大陆手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 两个字的姓名中间补一个全角空格，与三个字的姓名对齐
	 */
	public static String toAlignText(String name) {
		// Names of any other length, and null, come back unchanged.
		if (name != null && name.length() == 2)
			return name.charAt(0) + "\u3000" + name.charAt(1);
		return name;
	}
}
