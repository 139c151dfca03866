package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class c {
	/**
	 * Type code 3; b() has no checks and always returns true.
	 */
	public static final class a extends com.tencent.mm.sdk.openapi.a {
		public a() {
		}

		public a(Bundle bundle) {
			super.b(bundle);
		}

		final boolean b() {
			return true;
		}

		public final int a() {
			return 3;
		}

		public final void a(Bundle bundle) {
			super.a(bundle);
		}

		public final void b(Bundle bundle) {
			super.b(bundle);
		}
	}

}
