/*
 * The WeChat app id is read from ConfigStore, and a fixed placeholder is used when the stored
 * value is empty. The id is registered with the API and the launch intent is handed over for
 * dispatch. onResp maps the result code to a share analytics event.
 */
package com.meldatra.jiakao.cmy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldatra.jiakao.cmy.config.ConfigStore;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * Invisible entry activity that passes its intent to the IWXAPI instance and finishes once the
 * onResp callback runs.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hiding the window keeps this pass-through activity from showing any content.
		this.setVisible(false);

		context = this.getApplicationContext();

		// Any exception during setup is discarded, and then finish is not called from this method.
		try {
			String WEIXIN_APP_KEY = ConfigStore.getValue(this.getApplicationContext(), "weixin_appid");

			if (TextUtils.isEmpty(WEIXIN_APP_KEY)) {
				WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";
			}

			wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_KEY);
			wxApi.registerApp(WEIXIN_APP_KEY);

			Intent intent = this.getIntent();
			wxApi.handleIntent(intent, this);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onResp(BaseResp resp) {
		// The codes map as follows: 0 logs success, -2 cancelled, -4 denied. Any other code logs
		// nothing but still closes the activity.
		switch (resp.errCode) {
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

		finish();
	}
}
