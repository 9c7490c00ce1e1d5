// Stand-in for the JPush push-service client SDK (not served): no push server is reached. A tap on
// a push notification opens the app's JpushInfoDetail with the server's JSON under EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/** The extras key of the JSON the push server attached to a notification. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Would register the device's tags with the push server; there is none here. */
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
	}
}
