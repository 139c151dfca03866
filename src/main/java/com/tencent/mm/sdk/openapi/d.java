package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The a overloads differ only by parameter types: app id, intent with e callback, no argument, or
 * request.
 */
public abstract interface d {
	public abstract boolean a(String appId);

	public abstract boolean a(Intent intent, e handler);

	public abstract int a();

	public abstract boolean a(a request);
}
