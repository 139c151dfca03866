/*
 * Holds a request type whose content is only the base request fields; the Bundle constructor and
 * both bundle methods defer entirely to BaseReq.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class c {
	/**
	 * Type code 3; checkArgs() has no checks and always returns true.
	 */
	public static final class a extends BaseReq {
		public a() {
		}

		/**
		 * This calls BaseReq's fromBundle directly, which gives the same result as the override.
		 */
		public a(Bundle bundle) {
			super.fromBundle(bundle);
		}

		final boolean checkArgs() {
			return true;
		}

		public final int getType() {
			return 3;
		}

		public final void toBundle(Bundle bundle) {
			super.toBundle(bundle);
		}

		public final void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
		}
	}

}
