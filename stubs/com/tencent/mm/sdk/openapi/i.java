/*
 * Stand-in for the WeChat SDK's API factory: the d it gives registers the app id and hands the
 * response carried in an intent's extras to the handler. No WeChat app is reached.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class i {

	public static d a(final Context context, final String appId) {
		return new d() {
			private String registered;

			@Override
			public boolean a(String id) {
				registered = id;
				return id != null && !id.isEmpty();
			}

			@Override
			public boolean a(Intent intent, e handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey("_wxapi_baseresp_errcode")) {
					return false;
				}
				b response = new b();
				response.a(extras);
				handler.a(response);
				return true;
			}

			@Override
			public int a() {
				return 0;
			}

			@Override
			public boolean a(com.tencent.mm.sdk.openapi.a request) {
				return registered != null && request.b();
			}
		};
	}
}
