/*
 * Pins down, under Robolectric and with no server, the helpers that turn backend text into app
 * values: GsonUtils.parseJsonRoot for the reply envelope, JSONHelper.parseJSON2Map for row
 * objects, NumberUtil for boxed numbers and DataUtils for dates. Each test stands alone and checks
 * only return values or thrown exceptions.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.JSONHelper;
import com.daldania.appexamzkt.util.NumberUtil;

import java.text.ParseException;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under every backend call: the reply root, the row maps and the dates the screens parse. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void replyRootIsNullUnlessAnObject() {
		// BaseAsyncTask passes an unreadable reply on; it must come back null, not throw.
		assertNull(GsonUtils.parseJsonRoot(null));
		assertNull(GsonUtils.parseJsonRoot(""));
		assertNull(GsonUtils.parseJsonRoot("<html>502</html>"));
		// A top-level JSON array is refused too, so only an object root yields a bean.
		assertNull(GsonUtils.parseJsonRoot("[1,2]"));
		// body arrives as a JSON string rather than a nested array, and it comes back as that same
		// text.
		CommunBean bean = GsonUtils.parseJsonRoot("{\"status\":200,\"errMessage\":\"\",\"body\":\"[{}]\",\"maxrow\":23}");
		assertEquals(200, bean.getStatus());
		assertEquals("[{}]", bean.getBody());
		// The paging count: the rows without LIMIT.
		assertEquals(23, bean.getMaxrow());
	}

	@Test
	public void rowMapKeepsNoDecimalOnWholeNumbers() throws Exception {
		Map<String, String> map = JSONHelper.parseJSON2Map(new JSONObject("{\"a\":1,\"b\":2.0,\"c\":2.5,\"d\":\"x\"}"));
		assertEquals("1", map.get("a"));
		assertEquals("2", map.get("b"));
		assertEquals("2.5", map.get("c"));
		assertEquals("x", map.get("d"));
	}

	@Test
	public void numbersComeBackFromEveryBoxedType() {
		assertEquals(Integer.valueOf(7), NumberUtil.getInteger(7));
		// A Long is narrowed to Integer as well, so 7L compares equal to Integer 7.
		assertEquals(Integer.valueOf(7), NumberUtil.getInteger(7L));
		assertEquals(Double.valueOf(2.5), NumberUtil.getDouble(2.5));
	}

	@Test
	public void datesParseInTheFormTheSqlGives() throws Exception {
		assertEquals("2024-03-05", DataUtils.formatDate(DataUtils.parseDate("2024-03-05", "yyyy-MM-dd"), "yyyy-MM-dd"));
		try {
			// The pattern must match the whole input, so a bare date parsed against a date-time
			// pattern throws ParseException instead of getting a default time.
			DataUtils.parseDate("2024-03-05", "yyyy-MM-dd HH:mm:ss");
			fail("a date without a time does not match a date-time pattern");
		} catch (ParseException expected) {
		}
	}
}
