/*
 * Robolectric tests of the My tab and the screens it opens: the update check, password change,
 * account and its detail, pay password, and logout. Each test calls openTab first, because later
 * steps look up views through the stored tab field. keypad and waitForPrompt time their taps
 * around the pay password screen's delayed clearing of the entry boxes.
 */
package com.talrovan.site.my;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.home.SetPayPassword;
import com.talrovan.site.login.Login;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.main.My;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTest {
	@Rule
	public Device device = new Device();

	private View tab;

	/**
	 * Signs in, switches to the My tab and keeps the My fragment's view in tab. If no My fragment
	 * is found, tab keeps its earlier value, which is null in a fresh test instance.
	 */
	private MainActivity openTab(String user) {
		MainActivity main = device.signIn(user);
		device.click(R.id.rl_my);
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof My) {
				tab = f.getView();
			}
		}
		return main;
	}

	@Test
	public void tabShowsTheUserAndVersionAndChecksForUpdates() {
		openTab("zhangsan");
		assertEquals("zhangsan", text(tab, R.id.tv_name));
		assertEquals("当前版本：1.0.0", text(tab, R.id.tv_version));
		device.click(tab.findViewById(R.id.rl_update));
		assertEquals("已是最新版本！", Device.toast());
	}

	@Test
	public void passwordChangeIsCheckedAndThenNeededToSignIn() {
		openTab("wangwu");
		device.click(tab.findViewById(R.id.rl_updatepass));
		UpdatePass screen = device.waitFor(UpdatePass.class);
		// Each row holds the old, new and confirm passwords and the expected toast. The rows fill
		// one more field each time, so each check fires in turn, ending with the mismatch.
		String[][] steps = { { "", "", "", "请输入原密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "654321", "", "请再次确认密码" }, { "123456", "654321", "111111", "两次输入的密码不一致" } };
		for (String[] s : steps) {
			device.type(R.id.et_pass, s[0]);
			device.type(R.id.et_newpass, s[1]);
			device.type(R.id.et_passok, s[2]);
			device.click(R.id.btn_ok);
			assertEquals(s[3], Device.toast());
		}
		// Only the confirm field changes here; old and new still hold 123456 and 654321 from the
		// last row.
		device.type(R.id.et_passok, "654321");
		device.click(R.id.btn_ok);
		device.waitFor(() -> screen.isDestroyed());
		assertEquals("修改成功, 请重新登录刷新数据", Device.toast());
		// Logging in again gives ret "1" for the old password and "0" for the new one, which shows
		// the server stored the change.
		assertEquals("1", JsonUtil.getString(Device.post("UserLogin", "username", "wangwu", "password", "123456"), "ret"));
		assertEquals("0", JsonUtil.getString(Device.post("UserLogin", "username", "wangwu", "password", "654321"), "ret"));
	}

	@Test
	public void accountShowsVipDateBalanceAndItsDetail() {
		openTab("zhangsan");
		device.click(tab.findViewById(R.id.rl_mycount));
		MyCount account = device.waitFor(MyCount.class);
		// The balance loads asynchronously, so the test waits for a non-empty tv_money before
		// reading the date and money.
		device.waitFor(() -> text(account.getWindow().getDecorView(), R.id.tv_money).length() > 0);
		assertEquals("2099-12-31", text(account.getWindow().getDecorView(), R.id.tv_date));
		assertEquals("500.00元", text(account.getWindow().getDecorView(), R.id.tv_money));
		device.click(R.id.rl_mycount4);
		MyCountDetail detail = device.waitFor(MyCountDetail.class);
		ListView rows = Device.find(detail.findViewById(R.id.mListView), ListView.class);
		// Three detail rows: row 0 credits +1000.00 and row 1 debits 480.00 for VIP on the named
		// project.
		device.waitFor(() -> rows.getCount() == 3);
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("开通VIP（温州滨江商务区项目）", text(second, R.id.tv_title));
		assertEquals("-480.00", text(second, R.id.tv_money));
		assertEquals("+1000.00", text(rows.getAdapter().getView(0, null, rows), R.id.tv_money));
	}

	/** Types six digits on the pay password keypad. */
	private void keypad(Activity screen, String digits) {
		GridView keys = screen.findViewById(R.id.gv_keybord);
		for (char c : digits.toCharArray()) {
			// Maps a digit to its keypad position: '1' to '9' go to 0 to 8 and '0' goes to 10, so
			// '5' taps position 4. Position 9 is never tapped.
			int position = c == '0' ? 10 : c - '1';
			// performItemClick needs an item view, so a fresh one is built; the id passed equals
			// the position.
			keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
		}
		// Advances 150 ms so delayed handling after the sixth digit has run before the caller
		// asserts.
		device.later(150);
	}

	private void waitForPrompt(Activity screen, String prompt) {
		device.waitFor(() -> prompt.equals(text(screen.getWindow().getDecorView(), R.id.tv_title)));
		// the boxes are cleared 100 ms after the reply
		device.later(150);
	}

	@Test
	public void payPasswordIsSetThenChanged() {
		// zhaoliu starts with no pay password, so the first pass sets 123456 after one mismatched
		// retry. The second opening then asks for that password as the old one.
		openTab("zhaoliu");
		device.click(tab.findViewById(R.id.rl_update_paypass));
		SetPayPassword set = device.waitFor(SetPayPassword.class);
		assertEquals("请输入支付密码", text(set.getWindow().getDecorView(), R.id.tv_title));
		keypad(set, "123456");
		assertEquals("请输入再次输入您要设置的支付密码", text(set.getWindow().getDecorView(), R.id.tv_title));
		keypad(set, "123450");
		assertEquals("两次输入的密码不一致，请重新输入", Device.toast());
		keypad(set, "123456");
		keypad(set, "123456");
		device.waitFor(() -> set.isDestroyed());
		assertEquals("设置密码成功", Device.toast());

		device.click(tab.findViewById(R.id.rl_update_paypass));
		SetPayPassword change = device.waitFor(SetPayPassword.class);
		assertEquals("请输入旧的支付密码，已验证身份", text(change.getWindow().getDecorView(), R.id.tv_title));
		keypad(change, "999999");
		waitForPrompt(change, "您输入的密码不正确，请从新输入旧密码");
		keypad(change, "123456");
		waitForPrompt(change, "请输入您修改后的支付密码");
		keypad(change, "246810");
		keypad(change, "246811");
		// A mismatch of the two new passwords sends the flow back to asking for the old password,
		// which is why 123456 is entered again.
		assertEquals("两次输入的密码不一致，请重新输入旧密码", text(change.getWindow().getDecorView(), R.id.tv_title));
		keypad(change, "123456");
		waitForPrompt(change, "请输入您修改后的支付密码");
		keypad(change, "246810");
		keypad(change, "246810");
		device.waitFor(() -> change.isDestroyed());
		assertEquals("修改密码成功", Device.toast());
	}

	@Test
	public void logoutClearsTheLoginAndShowsLogin() {
		MainActivity main = openTab("gongdi");
		device.click(tab.findViewById(R.id.rl_loginout));
		assertEquals("确定退出吗？", text(Device.dialog().getWindow().getDecorView(), R.id.tv_content));
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(Login.class);
		assertFalse(MyShared.GetBoolean(main, "islogin"));
		// Login must be the only activity left, so MainActivity was finished along with the
		// logout.
		assertEquals(1, device.activities().size());
	}
}
