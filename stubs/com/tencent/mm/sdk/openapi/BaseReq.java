/*
 * Stand-in for the WeChat SDK's request base class: its type, its transaction id, to and from a
 * Bundle, and its check.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	/** The request's type code. */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("_wxapi_basereq_transaction");
	}

	/** Whether the request's arguments are complete. */
	abstract boolean checkArgs();
}
