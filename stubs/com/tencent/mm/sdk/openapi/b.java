/*
 * Stand-in for the WeChat SDK's response base class: a is the error code (0 ok, -2 canceled, -4
 * denied).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class b {
	public int a;

	public void a(Bundle bundle) {
		a = bundle.getInt("_wxapi_baseresp_errcode");
	}
}
