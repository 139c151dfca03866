/*
 * Abstract API used to register an app id, send a BaseReq, query a support level and pass a
 * returned Intent to a handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public abstract interface IWXAPI {
	public abstract boolean registerApp(String appId);

	public abstract boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	public abstract int getWXAppSupportAPI();

	public abstract boolean sendReq(BaseReq request);
}
