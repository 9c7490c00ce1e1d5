package com.dranonix.Easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.talrovan.site.Device;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client's launcher and its tabs: configuration, login, about and help. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Rule
	public ClientDevice device = new ClientDevice();

	final Context app = RuntimeEnvironment.getApplication();

	String file(String name) throws Exception {
		return new String(app.openFileInput(name).readAllBytes(), "UTF-8");
	}

	@Test
	public void configuredServerTakesTheLoginToTheDeviceList() throws Exception {
		device.launch(Easy7forAndroidActivity.class);
		assertEquals("登录 | 配置 | 帮助 | 关于 | ", device.texts());

		device.configure(" 127.0.0.1", "8080", true);
		assertTrue(device.top() instanceof Easy7forAndroidActivity);
		JSONObject config = new JSONObject(file("Server_Config.txt"));
		assertEquals("127.0.0.1", config.getString("Server_Address"));
		assertEquals(1, config.getInt("Server_Type"));

		// a user named in Chinese, on a NetVideo server
		device.logIn("监理", "123456");
		device.waitFor(Show_DeviceList.class);
		assertEquals("[一期工地, 二期工地]", device.rows().toString());
		assertEquals(2, new JSONObject(file("User_Config.txt")).getInt("Level"));
	}

	@Test
	public void loginRefusalsShowTheirMessage() {
		device.logIn("admin", "123456");
		assertEquals(app.getString(R.string.Notes_ErrorServerConfig), Device.toast());

		device.configure("127.0.0.1", "8080", false);
		device.logIn("admin", "654321");
		assertEquals(app.getString(R.string.Notes_Login_Failed), Device.toast());
		device.logIn("", "123456");
		assertEquals(app.getString(R.string.Notes_Login_Failed), Device.toast());
		assertTrue(device.top() instanceof Show_Login);
	}

	@Test
	public void aboutAndHelpShow() {
		device.start(new Intent(app, Show_About.class));
		assertTrue(device.texts().startsWith("Easy7 视频客户端"));
		device.start(new Intent(app, Show_Help.class));
		assertTrue(device.texts().startsWith("使用帮助"));
	}
}
