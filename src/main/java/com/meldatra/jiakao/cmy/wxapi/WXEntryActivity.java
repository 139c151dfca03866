package com.meldatra.jiakao.cmy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldatra.jiakao.cmy.config.ConfigStore;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.i;
import com.umeng.analytics.MobclickAgent;

/**
 * Invisible entry activity that passes its intent to the d instance and finishes once the a(b)
 * callback runs.
 */
public class WXEntryActivity extends Activity implements e {
	private d wxApi;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hidden so no window shows while the intent is handled.
		this.setVisible(false);

		context = this.getApplicationContext();

		try {
			// An empty "weixin_appid" config value falls back to a fixed string.
			String WEIXIN_APP_KEY = ConfigStore.getValue(this.getApplicationContext(), "weixin_appid");

			if (TextUtils.isEmpty(WEIXIN_APP_KEY)) {
				WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";
			}

			wxApi = i.a(this, WEIXIN_APP_KEY);
			wxApi.a(WEIXIN_APP_KEY);

			Intent intent = this.getIntent();
			wxApi.a(intent, this);
		} catch (Exception e) {
		}
	}

	@Override
	public final void a(b resp) {
		// The response code picks the event name: -4 denied, -2 canceled, 0 succeeded; other codes
		// pass none.
		switch (resp.a) {
		case -4:
			MobclickAgent.onEvent(context, "weixin_share_denied");
			break;

		case -2:
			MobclickAgent.onEvent(context, "weixin_share_canceled");
			break;

		case 0:
			MobclickAgent.onEvent(context, "weixin_share_succeed");
			break;

		default:
			break;
		}

		// Finishes whatever the response code.
		finish();
	}
}
