package com.tencent.mm.sdk.openapi;

/**
 * Callback given with an Intent to IWXAPI.handleIntent; WXEntryActivity implements it.
 */
public interface IWXAPIEventHandler {
	/**
	 * Receives the response parsed from the Intent given to handleIntent.
	 */
	void onResp(BaseResp resp);
}
