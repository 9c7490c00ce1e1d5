/*
 * Checks the launch path when no login is stored: the splash activity shows its title text, and
 * two seconds later the login screen has replaced it.
 */
package com.talrovan.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovan.site.login.Login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {
	@Rule
	public Device device = new Device();

	/** No stored login: the splash shows for two seconds, then the login screen. */
	@Test
	public void splashThenLogin() {
		device.launch(StartUpActivity.class);
		assertTrue(device.top() instanceof StartUpActivity);
		assertTrue(device.texts().contains("易建工地"));
		device.later(2000);
		assertTrue(device.top() instanceof Login);
		// A count of one shows that the splash did not stay on the stack beneath Login.
		assertEquals(1, device.activities().size());
	}
}
