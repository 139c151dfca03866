package com.tencent.mm.sdk.openapi;

/**
 * Callback given with an Intent to d.a; WXEntryActivity implements it.
 */
public interface e {
	void a(b resp);
}
