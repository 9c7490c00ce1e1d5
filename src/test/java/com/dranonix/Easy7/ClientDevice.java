package com.dranonix.Easy7;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talrovan.site.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device running the video client, each test in a fresh process (no Common left from the test
 * before), and the steps the client's tests share.
 */
public class ClientDevice extends Device {
	@Override
	protected void before() {
		super.before();
		ReflectionHelpers.setStaticField(Common.class, "common", null);
	}

	/** Fills in the configuration tab (server type NetVideo when asked) and leaves it with Back. */
	void configure(String address, String port, boolean netVideo) {
		start(new Intent(RuntimeEnvironment.getApplication(), Show_Config.class));
		type(R.id.Server_Address, address);
		type(R.id.Server_Port, port);
		((RadioButton) top().findViewById(netVideo ? R.id.radioNetVedio : R.id.radioEasy7)).setChecked(true);
		back();
	}

	/** Logs in on the login tab, to this machine's platform as it is configured. */
	void logIn(String user, String password) {
		start(new Intent(RuntimeEnvironment.getApplication(), Show_Login.class));
		type(R.id.login_account, user);
		type(R.id.login_edit_pwd, password);
		click(R.id.login_btn_login);
		waitFor(() -> dialog() == null);
	}

	/** The titles of the list showing. */
	List<Object> rows() {
		ListView list = top().findViewById(R.id.Device_List);
		List<Object> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"));
		}
		return titles;
	}

	/** Taps the row of the list showing that has this title. */
	void open(String title) {
		clickItem(top().findViewById(R.id.Device_List), rows().indexOf(title));
	}
}
