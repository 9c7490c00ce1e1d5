// Stand-in for the Hikvision video platform SDK (not served): the answer of a platform call.
package com.hikvision.sdk.net.business;

public interface OnVMSNetSDKBusiness {
	void onSuccess(Object data);

	void onFailure();

	void loading();
}
