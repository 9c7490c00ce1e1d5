package com.talrovan.site;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a device for the tests and the launcher: it runs the stand-in server, starts
 * the activities the app asks for (back stack, results, CLEAR_TOP, singleTop and singleTask),
 * answers the device's own apps (camera writes a picture, album gives one, permission prompts),
 * plays sounds and lets time pass.
 */
public class Device extends ExternalResource {
	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity requester;
		Intent request;
		boolean forResult;
	}

	private final List<Entry> stack = new ArrayList<>();
	/** Every activity intent the app started, in order. */
	public final List<Intent> started = new ArrayList<>();
	/** Intents for the device's own apps (dialler, viewer, camera, album), in order. */
	public final List<Intent> external = new ArrayList<>();
	/** The answer to the next permission prompt. */
	public boolean grantPermissions = true;
	private ShadowActivity.PermissionsRequest answeredPermission;
	/** The picture the album app gives back. */
	public File albumPicture;

	@Override
	protected void before() {
		startServer();
		// FileProvider keeps the paths of the first app it served; each test's app has others
		Map<?, ?> cache = org.robolectric.util.ReflectionHelpers.getStaticField(
				android.support.v4.content.FileProvider.class, "sCache");
		cache.clear();
		// the device plays any sound it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@Override
	protected void after() {
		while (!stack.isEmpty()) {
			Entry e = stack.remove(stack.size() - 1);
			e.controller.get().finish();
			e.controller.pause().stop().destroy();
		}
	}

	/** Starts the stand-in server unless it already runs. */
	public static synchronized void startServer() {
		if (listening()) {
			return;
		}
		try {
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-Dfile.encoding=UTF-8", "stubs/server/StubServer.java");
			pb.redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log"));
			final Process server = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 300 && !listening(); i++) {
				Thread.sleep(100);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 8080)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Posts an op to the stand-in server directly (to look at its state); answers the reply. */
	public static String post(String op, String... fields) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://app.example:8080/webapi.ashx?op=" + op).openConnection();
			c.setDoOutput(true);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				b.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			c.getOutputStream().write(b.toString().getBytes("UTF-8"));
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts an app as its launcher entry does. */
	public Activity launch(Class<? extends Activity> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
		push(intent, null, false);
		idle();
		return top();
	}

	/** Signs in from the app's start as the user would and waits for the main screen's project. */
	public com.talrovan.site.main.MainActivity signIn(String username) {
		launch(StartUpActivity.class);
		later(2000);
		waitFor(com.talrovan.site.login.Login.class);
		type(com.dranonix.Easy7.R.id.et_name, username);
		type(com.dranonix.Easy7.R.id.et_pass, "123456");
		click(com.dranonix.Easy7.R.id.btn_login1);
		com.talrovan.site.main.MainActivity main = waitFor(com.talrovan.site.main.MainActivity.class);
		TextView name = main.findViewById(com.dranonix.Easy7.R.id.tv_projectname);
		waitFor(() -> name.getText().length() > 0 && dialog() == null);
		return main;
	}

	/** The text of the TextView with this id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Starts one activity with the given intent, as another app or the system would. */
	public Activity start(Intent intent) {
		push(intent, null, false);
		idle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	public List<Activity> activities() {
		List<Activity> list = new ArrayList<>();
		for (Entry e : stack) {
			list.add(e.controller.get());
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, Activity requester, boolean forResult) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = 0; i < stack.size(); i++) {
					if (stack.get(i).controller.get().getClass() == cls) {
						for (int j = i; j < stack.size(); j++) {
							stack.get(j).controller.get().finish();
						}
						break;
					}
				}
			}
			int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			for (int i = stack.size() - 1; i >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1); i--) {
				if (stack.get(i).controller.get().getClass() == cls && !stack.get(i).controller.get().isFinishing()) {
					// the instance there takes the intent; what lies above it goes
					for (int j = i + 1; j < stack.size(); j++) {
						stack.get(j).controller.get().finish();
					}
					started.add(intent);
					stack.get(i).controller.newIntent(intent);
					return;
				}
			}
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).controller.pause();
			}
			started.add(intent);
			Entry e = new Entry();
			e.requester = requester;
			e.request = intent;
			e.forResult = forResult;
			e.controller = Robolectric.buildActivity(cls, intent);
			stack.add(e);
			e.controller.setup();
			for (Entry below : stack) {
				if (below != e && !below.controller.get().isFinishing()) {
					below.controller.stop();
				}
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Runs what is due on the main thread and carries out the starts and finishes it asked for. */
	public void idle() {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			Activity top = top();
			ShadowActivity.IntentForResult started;
			while (top != null && (started = shadowOf(top).getNextStartedActivityForResult()) != null) {
				changed = true;
				Intent intent = started.intent;
				boolean forResult = started.requestCode >= 0;
				if (intent.getComponent() != null
						&& intent.getComponent().getPackageName().equals(top.getPackageName())) {
					push(intent, top, forResult);
				} else {
					external.add(intent);
					if (forResult) {
						answer(top, intent);
					}
				}
				top = top();
			}
			ShadowActivity.PermissionsRequest r = top == null ? null : shadowOf(top).getLastRequestedPermission();
			if (r != null && r != answeredPermission) {
				answeredPermission = r;
				int[] results = new int[r.requestedPermissions.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
				}
				if (grantPermissions) {
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
				}
				top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry e = stack.get(i);
				if (e.controller.get().isFinishing()) {
					changed = true;
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					e.controller.pause().stop().destroy();
					if (e.forResult && e.requester != null && !e.requester.isFinishing()) {
						shadowOf(e.requester).receiveResult(e.request, shadowOf(e.controller.get()).getResultCode(),
								shadowOf(e.controller.get()).getResultIntent());
					}
					if (wasTop && !stack.isEmpty()) {
						Entry below = stack.get(stack.size() - 1);
						if (!below.controller.get().isFinishing()) {
							below.controller.restart().resume();
						}
					}
				}
			}
		}
	}

	/** The device's camera and album apps. */
	private void answer(Activity requester, Intent intent) {
		try {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				try (OutputStream os = requester.getContentResolver().openOutputStream(out)) {
					ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", os);
				}
				shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, null);
			} else if (Intent.ACTION_PICK.equals(intent.getAction()) && albumPicture != null) {
				shadowOf(requester).receiveResult(intent, Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(albumPicture)));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits, idling the main thread, until the condition holds (network replies come from other threads). */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; showing " + top() + ": " + texts());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the top activity is of this class. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls) {
		waitFor(() -> cls.isInstance(top()));
		return (T) top();
	}

	/** Lets device time pass (delayed work on the main thread runs). */
	public void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		idle();
	}

	public void click(int id) {
		click(top().findViewById(id));
	}

	public void click(View view) {
		if (!view.performClick()) {
			throw new AssertionError("not clickable: " + view);
		}
		idle();
	}

	/** The first list (or grid) in a view tree. */
	@SuppressWarnings("unchecked")
	public static <T extends AdapterView<?>> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Pulls a list down to refresh it. */
	public void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener l =
				org.robolectric.util.ReflectionHelpers.getField(layout, "mListener");
		layout.setRefreshing(true);
		l.onRefresh();
		idle();
	}

	/** Opens a group of an expandable list (as a tap on it does) and taps one of its rows. */
	public void clickChild(android.widget.ExpandableListView list, int group, int child) {
		for (int tap = 0; tap < 2 && !list.isGroupExpanded(group); tap++) {
			list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)), group);
			idle();
		}
		int flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, child);
		idle();
	}

	/** Confirms the date picker showing with its preset date. */
	public void pickDate() {
		((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Adds a row through the screen's add button and the name dialog it opens. */
	public void addRow(String name) {
		click(com.dranonix.Easy7.R.id.m_right1);
		((TextView) dialog().findViewById(com.dranonix.Easy7.R.id.et_name)).setText(name);
		clickInDialog(com.dranonix.Easy7.R.id.btn_ok);
	}

	/** Taps an entry of the list dialog showing. */
	public void pick(int position) {
		clickItem(find(dialog().getWindow().getDecorView(), android.widget.ListView.class), position);
	}

	/** Taps a row of a list. */
	public void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the view showing this text (or the row holding it). */
	public void clickText(String text) {
		View v = withText(top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + ": " + texts());
		}
		while (!v.performClick()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int at = list.getPositionForView(v);
				list.performItemClick(v, at, list.getItemIdAtPosition(at));
				break;
			}
			v = (View) v.getParent();
		}
		idle();
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void type(int id, String text) {
		((TextView) top().findViewById(id)).setText(text);
		idle();
	}

	public void back() {
		Activity a = top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The dialog shown last, if still showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Taps a view of the dialog shown last. */
	public void clickInDialog(int id) {
		click(dialog().findViewById(id));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible texts of the top activity, in layout order. */
	public String texts() {
		StringBuilder b = new StringBuilder();
		if (top() != null) {
			texts(top().getWindow().getDecorView(), b);
		}
		return b.toString();
	}

	static void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append(" | ");
		} else if (v instanceof TextView && ((TextView) v).getHint() != null) {
			b.append('[').append(((TextView) v).getHint()).append("] | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
