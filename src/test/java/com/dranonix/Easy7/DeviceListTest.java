package com.dranonix.Easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import com.talrovan.site.Device;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tree: its levels, refreshing it, and searching it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	/**
	 * A fresh ClientDevice for each test; its before() also clears the static Common instance, so
	 * no login state leaks between tests.
	 */
	@Rule
	public ClientDevice device = new ClientDevice();

	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() {
		device.configure("127.0.0.1", "8080", false);
		device.logIn("admin", "123456");
		device.waitFor(Show_DeviceList.class);
	}

	@Test
	public void groupsOpenTheirLevelsAndRefreshReloadsTheTree() {
		device.open("一期工地");
		assertEquals("[1号楼塔吊, 工地大门, 2号楼]", device.rows().toString());
		device.open("2号楼");
		assertEquals("[2号楼东侧]", device.rows().toString());
		device.back();
		device.back();
		device.open("二期工地");
		// A group with no channels shows the No_Video_Channel toast instead of opening a level.
		assertEquals(app.getString(R.string.No_Video_Channel), Device.toast());

		// The cached tree file is deleted before refreshing, so the exists check after the refresh
		// proves the refresh wrote it again.
		app.deleteFile("Custom_Tree.txt");
		device.click(R.id.Refresh);
		device.waitFor(() -> Device.dialog() == null);
		assertEquals("[一期工地, 二期工地]", device.rows().toString());
		assertTrue(app.getFileStreamPath("Custom_Tree.txt").exists());

		// without a tree file the list is empty until a refresh brings it
		app.deleteFile("Custom_Tree.txt");
		// With port 1 the refresh cannot reach the server, so the failure toast is expected, and
		// with no tree file the list starts empty.
		device.configure("127.0.0.1", "1", false);
		device.start(new Intent(app, Show_DeviceList.class));
		assertEquals("[]", device.rows().toString());
		device.click(R.id.Refresh);
		device.waitFor(() -> Device.dialog() == null);
		assertEquals(app.getString(R.string.Failed_To_Update), Device.toast());
	}

	@Test
	public void searchFindsChannelsByNameOrPinyinInitials() {
		// Menu item 1 must be handled; what it opens is not checked here.
		assertTrue(shadowOf(device.top()).clickMenuItem(1));
		// the system's search box hands the query back to the list
		device.start(new Intent(Intent.ACTION_SEARCH).setClass(app, Show_DeviceList.class).putExtra(SearchManager.QUERY, "DG"));
		// A search intent aimed at Show_DeviceList ends on Show_SearchDeviceList; "DG" finds its
		// channel by pinyin initials.
		assertTrue(device.top() instanceof Show_SearchDeviceList);
		assertEquals("[吊钩]", device.rows().toString());

		device.start(new Intent(Intent.ACTION_SEARCH).setClass(app, Show_DeviceList.class).putExtra(SearchManager.QUERY, "塔吊"));
		assertEquals("[1号楼塔吊]", device.rows().toString());
		// Opening a group found by a search lists that group's channels.
		device.open("1号楼塔吊");
		assertEquals("[吊钩, 驾驶室]", device.rows().toString());
	}

	@Test
	public void aViewableChannelAtTheTopOfTheTreeFileOpensFromALevelOrASearch() throws Exception {
		// Writes a CMS tree file whose top level holds the channel itself, so the screens below
		// resolve it without a group above it.
		try (OutputStream out = app.openFileOutput("CMS_Tree.txt", 0)) {
			out.write("[{\"id\":\"ch21\",\"caption\":\"工地大门\",\"ch\":1,\"items\":[],\"authority\":[4]}]".getBytes("UTF-8"));
		}
		// The level's rows come straight from the "json" extra rather than from a server request.
		device.start(new Intent(app, Show_NextDeviceList.class).putExtra("json", "[{\"id\":\"ch21\",\"caption\":\"工地大门\",\"typeId\":5,\"items\":[]}]"));
		device.open("工地大门");
		assertTrue(device.top() instanceof Show_Video_View);

		// The search screen can also take its query from the "strSearch" extra.
		device.start(new Intent(app, Show_SearchDeviceList.class).putExtra("strSearch", "工地大门"));
		device.open("工地大门");
		assertTrue(device.top() instanceof Show_Video_View);
	}
}
