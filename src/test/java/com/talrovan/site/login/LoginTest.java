/*
 * Tests sign-in starting from the start-up screen, which moves to Login once the clock has
 * advanced 2000 ms. After a user login, a guest entry or a rejected stored token, the tests read
 * the stored values through MyShared to check what was saved or cleared. Failed attempts must
 * leave the login buttons enabled and the Login screen on top.
 */
package com.talrovan.site.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.StartUpActivity;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.utils.MyShared;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public Device device = new Device();

	private Activity login() {
		device.launch(StartUpActivity.class);
		// Advances the clock 2000 ms so the start-up screen moves on, then waits for Login.
		device.later(2000);
		return device.waitFor(Login.class);
	}

	@Test
	public void signInStoresTheReplyAndOpensTheMainScreen() {
		Activity a = login();
		device.type(R.id.et_name, "zhangsan");
		device.type(R.id.et_pass, "123456");
		device.click(R.id.btn_login1);
		device.waitFor(MainActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(MyShared.GetBoolean(a, "islogin"));
		assertEquals("0", MyShared.GetString(a, "logintype"));
		assertEquals("施工单位", MyShared.GetString(a, "usertype"));
		assertEquals("1", MyShared.GetString(a, "projectid"));
		assertEquals("admin", MyShared.GetString(a, "HaiKUsername"));
		assertFalse(MyShared.GetString(a, "token").isEmpty());
	}

	@Test
	public void wrongPasswordOrEmptyAccountIsRefused() {
		Activity a = login();
		device.type(R.id.et_name, "zhangsan");
		device.type(R.id.et_pass, "654321");
		device.click(R.id.btn_login1);
		device.waitFor(() -> "用户名或密码错误".equals(Device.toast()));
		assertTrue(a.findViewById(R.id.btn_login1).isEnabled());
		assertTrue(a.findViewById(R.id.btn_login2).isEnabled());
		assertTrue(device.top() instanceof Login);

		// An account of only a space counts as empty. It is refused at once, and no dialog is
		// shown.
		device.type(R.id.et_name, " ");
		device.click(R.id.btn_login1);
		assertEquals("账号不能为空！", Device.toast());
		assertTrue(a.findViewById(R.id.btn_login1).isEnabled());
		assertEquals(null, Device.dialog());
	}

	@Test
	public void guestEntryOpensTheMainScreen() {
		Activity a = login();
		device.click(R.id.btn_login2);
		device.waitFor(MainActivity.class);
		// Guest entry stores login type "1" and leaves islogin false.
		assertEquals("1", MyShared.GetString(a, "logintype"));
		assertFalse(MyShared.GetBoolean(a, "islogin"));
	}

	@Test
	public void unknownTokenLogsOut() {
		Activity start = device.launch(StartUpActivity.class);
		// The stored login is written before the clock advances, so start-up sees a logged-in
		// state with an unknown token. It returns to Login and clears islogin.
		MyShared.SetBoolean(start, "islogin", true);
		MyShared.SetString(start, "token", "no-such-token");
		MyShared.SetString(start, "usertype", "施工单位");
		device.later(2000);
		device.waitFor(() -> device.top() instanceof Login && ShadowToast.showedToast("Token无效，请重新登录"));
		assertFalse(MyShared.GetBoolean(start, "islogin"));
	}
}
