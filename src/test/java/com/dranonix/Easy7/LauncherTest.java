/*
 * Robolectric tests of the launcher and its tabs: saving the server configuration, logging in to
 * the device list, refused logins, and the about and help screens. Both configuration and login
 * are checked through the JSON files the app writes to private storage. file() reads those files
 * back as UTF-8.
 */
package com.dranonix.Easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.talrovan.site.Device;

import java.net.InetSocketAddress;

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
		// The launcher shows just its four tab labels, in this order, joined by Device.texts' " |
		// " separator.
		assertEquals("登录 | 配置 | 帮助 | 关于 | ", device.texts());

		// The leading space in the address checks that it is trimmed before saving; netVideo true
		// must store Server_Type 1.
		device.configure(" 127.0.0.1", "8080", true);
		assertTrue(device.top() instanceof Easy7forAndroidActivity);
		JSONObject config = new JSONObject(file("Server_Config.txt"));
		assertEquals("127.0.0.1", config.getString("Server_Address"));
		assertEquals(1, config.getInt("Server_Type"));

		// a user named in Chinese, with signs in the password, on a NetVideo server
		device.logIn("巡查", "12&34 #5%");
		device.waitFor(Show_DeviceList.class);
		assertEquals("[一期工地, 二期工地]", device.rows().toString());
		assertEquals(2, new JSONObject(file("User_Config.txt")).getInt("Level"));
		device.click(R.id.Refresh);
		device.waitFor(() -> Device.dialog() == null);
		// A null toast means the refresh finished without showing any message.
		assertEquals(null, Device.toast());
	}

	@Test
	public void loginRefusalsShowTheirMessage() throws Exception {
		// No server has been configured yet in this fresh process, so login is refused with the
		// server-config message.
		device.logIn("admin", "123456");
		assertEquals(app.getString(R.string.Notes_ErrorServerConfig), Device.toast());

		device.configure("127.0.0.1", "8080", false);
		device.logIn("admin", "654321");
		assertEquals(app.getString(R.string.Notes_Login_Failed), Device.toast());
		// An empty user name gets the same failure toast, and the login screen stays on top.
		device.logIn("", "123456");
		assertEquals(app.getString(R.string.Notes_Login_Failed), Device.toast());
		assertTrue(device.top() instanceof Show_Login);

		// a platform that takes the login but not the question for the user's level
		HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		platform.createContext("/", x -> {
			byte[] body = "{\"ret\":0,\"content\":\"u1001\"}".getBytes();
			// Only paths ending in LogIn.jsp get status 200; any other request gets 500 with the
			// same body.
			x.sendResponseHeaders(x.getRequestURI().getPath().endsWith("LogIn.jsp") ? 200 : 500, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		platform.start();
		device.configure("127.0.0.1", "" + platform.getAddress().getPort(), false);
		device.logIn("admin", "123456");
		// Stopped only after logIn returns, because logIn waits until the progress dialog has
		// closed.
		platform.stop(0);
		assertEquals(app.getString(R.string.Notes_Login_Failed), Device.toast());
		// When the level request fails, no User_Config.txt may be left behind.
		assertFalse(app.getFileStreamPath("User_Config.txt").exists());
	}

	@Test
	public void aboutAndHelpShow() {
		device.start(new Intent(app, Show_About.class));
		assertTrue(device.texts().startsWith("Easy7 视频客户端"));
		device.start(new Intent(app, Show_Help.class));
		assertTrue(device.texts().startsWith("使用帮助"));
	}
}
