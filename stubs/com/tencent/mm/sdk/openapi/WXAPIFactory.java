/*
 * Stand-in for the WeChat SDK's API factory: the IWXAPI it gives registers the app id and hands the
 * response carried in an intent's extras to the handler. No WeChat app is reached.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return id != null && !id.isEmpty();
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey("_wxapi_baseresp_errcode")) {
					return false;
				}
				BaseResp response = new BaseResp();
				response.fromBundle(extras);
				handler.onResp(response);
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(BaseReq request) {
				return registered != null && request.checkArgs();
			}
		};
	}
}
