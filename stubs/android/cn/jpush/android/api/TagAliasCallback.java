// Stand-in for the JPush push-service client SDK (not served): the type of setTags' callback.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
