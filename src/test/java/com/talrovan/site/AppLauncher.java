package com.talrovan.site;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The start: runs an app's launcher entry under Robolectric as the device would, lets its splash
 * run, carries out the steps given, and prints the screen then showing (and saves a screenshot
 * with -Dshot=FILE under -Drobolectric.graphicsMode=NATIVE). Not a test; see README.
 * Steps (-Dsteps, separated by ';'): type:ID=TEXT, click:ID, item:INDEX (row of the screen's list),
 * dialog:ID (a view of the dialog), text:TEXT (the view showing it), back, wait:MS, start:CLASS (a
 * screen the host does not start itself, such as a tab's), search:TEXT (the system's search box
 * handing TEXT to the screen showing). The device's camera takes a plain
 * picture; its album gives the file in -Dalbum.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Rule
	public Device device = new Device();

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		String name = System.getProperty("activity", StartUpActivity.class.getName());
		if (System.getProperty("album") != null) {
			device.albumPicture = new java.io.File(System.getProperty("album"));
		}
		device.launch((Class<? extends Activity>) Class.forName(name));
		device.later(2500);
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			String[] kv = step.split(":", 2);
			Activity top = device.top();
			switch (kv[0]) {
			case "type":
				String[] it = kv[1].split("=", 2);
				device.type(id(top, it[0]), it[1]);
				break;
			case "click":
				device.click(top.findViewById(id(top, kv[1])));
				break;
			case "dialog":
				device.clickInDialog(id(top, kv[1]));
				break;
			case "item":
				device.clickItem(Device.find(top.getWindow().getDecorView(), AdapterView.class), Integer.parseInt(kv[1]));
				break;
			case "text":
				device.clickText(kv[1]);
				break;
			case "back":
				device.back();
				break;
			case "start":
				device.start(new android.content.Intent(top, Class.forName(kv[1])));
				break;
			case "search":
				device.start(new android.content.Intent(android.content.Intent.ACTION_SEARCH).setClass(top, top.getClass())
						.putExtra(android.app.SearchManager.QUERY, kv[1]));
				break;
			case "wait":
				long end = System.currentTimeMillis() + Long.parseLong(kv[1]);
				while (System.currentTimeMillis() < end) {
					device.idle();
					Thread.sleep(20);
				}
				break;
			default:
				throw new IllegalArgumentException(step);
			}
			System.out.println("> " + step);
		}
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			device.idle();
			Thread.sleep(20);
		}
		Activity top = device.top();
		System.out.println("showing: " + top.getClass().getName());
		System.out.println("texts: " + device.texts());
		Dialog dialog = Device.dialog();
		if (dialog != null) {
			StringBuilder b = new StringBuilder();
			Device.texts(dialog.getWindow().getDecorView(), b);
			System.out.println("dialog: " + b);
		}
		System.out.println("last toast: " + Device.toast());
		String shot = System.getProperty("shot");
		if (shot != null && ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			View root = top.getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream(shot)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + shot);
		} else if (shot != null) {
			System.out.println("no screenshot: add -Drobolectric.graphicsMode=NATIVE (x86_64 only)");
		}
	}

	private static int id(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no view id " + name);
		}
		return id;
	}
}
