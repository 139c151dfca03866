package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class h {
	public static final class a extends com.tencent.mm.sdk.openapi.a {
		public WXMediaMessage b;

		public a() {
		}

		public a(Bundle bundle) {
			b(bundle);
		}

		/**
		 * A null message fails the check.
		 */
		final boolean b() {
			return b == null ? false : b.checkArgs();
		}

		/**
		 * Type code 4.
		 */
		public final int a() {
			return 4;
		}

		/**
		 * Base fields are written after the message fields, so on a shared key the base value wins
		 * here, where g lets the message's win.
		 */
		public final void a(Bundle bundle) {
			Bundle messageBundle = WXMediaMessage.a.a(b);
			super.a(messageBundle);
			bundle.putAll(messageBundle);
		}

		public final void b(Bundle bundle) {
			super.b(bundle);
			b = WXMediaMessage.a.a(bundle);
		}
	}
}
