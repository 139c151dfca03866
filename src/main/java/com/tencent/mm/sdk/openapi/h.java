/*
 * Defines a type-4 request that carries one media message; it is valid only when the message is
 * present and passes its own checks.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class h {
	public static final class a extends BaseReq {
		public WXMediaMessage message;

		public a() {
		}

		public a(Bundle bundle) {
			fromBundle(bundle);
		}

		final boolean checkArgs() {
			return message == null ? false : message.checkArgs();
		}

		public final int getType() {
			return 4;
		}

		/**
		 * Base fields are written into the message's bundle first and then everything is copied
		 * over, so a key present in both ends up with the base value.
		 */
		public final void toBundle(Bundle bundle) {
			Bundle messageBundle = WXMediaMessage.a.a(message);
			super.toBundle(messageBundle);
			bundle.putAll(messageBundle);
		}

		public final void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = WXMediaMessage.a.a(bundle);
		}
	}
}
