/*
 * Drives the contacts tab of the main screen. Each test signs in, switches to the tab, and checks
 * the grouped list the server returns, the search box, and a contact's detail with its dial and
 * avatar actions. openTab must run first in each test, because it fills the tab and groups fields
 * that the group helper and the tests read.
 */
package com.talrovan.site.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.talrovan.site.widget.imageview.PhotoDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	@Rule
	public Device device = new Device();

	/**
	 * Filled by openTab and null until it runs.
	 */
	private ExpandableListView groups;
	/** The Address tab's view. */
	private View tab;

	private void openTab() {
		MainActivity main = device.signIn("zhangsan");
		device.click(R.id.rl_address);
		// The tab's view is found by scanning the main activity's fragments for the Address type;
		// if none matches, tab stays null and the next line fails.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.talrovan.site.main.Address) {
				tab = f.getView();
			}
		}
		groups = ((PullToRefreshExpandableListView) tab.findViewById(R.id.mListView)).getListView();
		// The list fills asynchronously, so the test waits until both groups are present before
		// reading them.
		device.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
	}

	private String group(int i) {
		View v = groups.getExpandableListAdapter().getGroupView(i, false, null, groups);
		// Joins the group name and the number shown beside it with a space, e.g. "项目部 2".
		return ((TextView) v.findViewById(R.id.tv_name)).getText() + " " + ((TextView) v.findViewById(R.id.tv_num)).getText();
	}

	@Test
	public void contactsAreListedAndSearchedThroughTheServer() {
		openTab();
		assertEquals("项目部 2", group(0));
		assertEquals("监理部 1", group(1));
		View tv_ok = tab.findViewById(R.id.tv_ok);
		((TextView) tab.findViewById(R.id.et_search)).setText("赵");
		// Typing into the search box makes the confirm button visible; clearing it with the delete
		// icon hides the button again.
		assertEquals(View.VISIBLE, tv_ok.getVisibility());
		device.click(tv_ok);
		device.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("监理部 1", group(0));
		device.click(tab.findViewById(R.id.iv_delete));
		assertEquals(View.GONE, tv_ok.getVisibility());
	}

	@Test
	public void contactDetailCallsAndShowsTheAvatar() {
		openTab();
		// Expanding group 0 first makes its children exist; flat position 1 is then that group's
		// first child.
		groups.performItemClick(null, 0, 0);
		device.idle();
		groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups), 1, 0);
		AddressDetail detail = device.waitFor(AddressDetail.class);
		assertEquals("王建国", ((TextView) detail.findViewById(R.id.tv_name)).getText());
		assertEquals("电话：13800000001", ((TextView) detail.findViewById(R.id.tv_phone)).getText());
		assertEquals("职位：项目经理", ((TextView) detail.findViewById(R.id.tv_place)).getText());
		assertEquals("地址：温州市鹿城区滨江路1号", ((TextView) detail.findViewById(R.id.tv_address)).getText());
		device.click(R.id.rl_call);
		// The dial intent is the last one sent outside the app.
		Intent dial = device.external.get(device.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		device.click(R.id.iv_photo);
		PhotoDetail photo = device.waitFor(PhotoDetail.class);
		assertEquals("http://app.example:8080/files/avatar.png", photo.getIntent().getStringExtra("url"));
		device.back();
		device.back();

		device.waitFor(MainActivity.class);
		// Group 0 stays expanded, which shifts group 1 and its children down, so their flat
		// positions are computed rather than hard-coded.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		device.idle();
		int child = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		groups.performItemClick(groups.getExpandableListAdapter().getChildView(1, 0, false, null, groups), child, 0);
		device.waitFor(AddressDetail.class);
		device.click(R.id.rl_call);
		// This second contact has no phone number, so calling shows a toast.
		assertEquals("TA还没有电话号码！", Device.toast());
	}
}
