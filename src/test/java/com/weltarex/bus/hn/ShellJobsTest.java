package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltarex.bus.hn.util.BusAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App start and shell: launch, main tabs, guide, deep link, list picker, update, crash report. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	@Test
	public void launchReachesMainTabs() {
		TableMain main = AppStart.toMain();
		assertEquals(TableMain.class, main.getClass());
		assertEquals(BusAppUtils.TAB_HOME, main.tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof BusQueryActivity);
	}
}
