// Stand-in for the Alibaba Cloud push SDK's CloudPushService: bind and alias calls are logged and answered
// through CommonCallback; nothing is sent.
package com.alibaba.sdk.android.push;

import android.util.Log;

public class CloudPushService {

	public void bindAccount(String account, CommonCallback callback) {
		answer("bindAccount " + account, callback);
	}

	public void unbindAccount(CommonCallback callback) {
		answer("unbindAccount", callback);
	}

	public void addAlias(String alias, CommonCallback callback) {
		answer("addAlias " + alias, callback);
	}

	public void removeAlias(String alias, CommonCallback callback) {
		answer("removeAlias " + alias, callback);
	}

	private static void answer(String what, CommonCallback callback) {
		Log.i("CloudPushService", what);
		callback.onSuccess(what);
	}
}
