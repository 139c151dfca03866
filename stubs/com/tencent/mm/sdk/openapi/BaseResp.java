/*
 * Stand-in for the WeChat SDK's response base class: errCode is the error code (0 ok, -2 canceled, -4
 * denied).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {
	public int errCode;

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
	}
}
