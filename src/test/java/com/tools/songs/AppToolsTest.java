/*
 * Checks AppTools helpers on the Robolectric application. Type and version read "none" until set
 * and then return the stored value. getFileName keeps the last path segment, or the whole string
 * when it has no slash.
 */
package com.tools.songs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tools.songs.utils.AppTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppToolsTest extends AppTestCase {

	@Test
	public void helpersAnswerAsWritten() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("1970-01-01 08:00", AppTools.getDetailTime("59000"));
		assertEquals("none", AppTools.getType(context));
		AppTools.setType(context, "laidian");
		assertEquals("laidian", AppTools.getType(context));
		assertEquals("none", AppTools.getVersion(context));
		AppTools.setVersion(context, "1.0");
		assertEquals("1.0", AppTools.getVersion(context));
		assertEquals("c.mp3", AppTools.getFileName("http://a/b/c.mp3"));
		assertEquals("c.mp3", AppTools.getFileName("c.mp3"));
	}
}
