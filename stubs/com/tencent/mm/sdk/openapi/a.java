/*
 * Stand-in for the WeChat SDK's request base class: its type, its transaction id, to and from a
 * Bundle, and its check.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class a {
	public String a;

	/** The request's type code. */
	public abstract int a();

	public void a(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", a());
		bundle.putString("_wxapi_basereq_transaction", a);
	}

	public void b(Bundle bundle) {
		a = bundle.getString("_wxapi_basereq_transaction");
	}

	/** Whether the request's arguments are complete. */
	abstract boolean b();
}
