/*
 * Checks that escaping text with StringTool and replacing backslashes by [LQZW] gives text that
 * reads back unchanged through UserAddress. It also checks that null escapes to "" and that
 * isMobileNO rejects 10 and 12 digits, a leading 2 and a letter.
 */
package util;

import static org.junit.Assert.*;

import com.evnerel.entity.UserAddress;

import org.junit.Test;

public class StringToolTest {

	@Test
	public void escapeRoundTripsAsTheProtocolSendsIt() {
		String text = "杭州 West Lake 5号\\u";
		String sent = StringTool.toUnicodeString(text).replace("\\", "[LQZW]");
		assertTrue(sent.startsWith("[LQZW]u676d[LQZW]u5dde"));
		UserAddress address = new UserAddress();
		address.setAddress(sent);
		assertEquals(text, address.getAddress());
		assertEquals("", StringTool.toUnicodeString(null));
	}

	@Test
	public void mobileCheck() {
		assertTrue(StringTool.isMobileNO("13800000000"));
		assertFalse(StringTool.isMobileNO("1380000000"));
		assertFalse(StringTool.isMobileNO("138000000001"));
		assertFalse(StringTool.isMobileNO("23800000000"));
		assertFalse(StringTool.isMobileNO("1380000000a"));
	}
}
