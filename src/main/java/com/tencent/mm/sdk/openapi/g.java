package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class g {
	public static final class a extends com.tencent.mm.sdk.openapi.a {
		public WXMediaMessage b;
		public int c;

		/**
		 * A null message fails with a log line; otherwise the message's checkArgs decides.
		 */
		final boolean b() {
			if (b == null) {
				com.tencent.mm.sdk.platformtools.a.a("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
				return false;
			}

			return b.checkArgs();
		}

		/**
		 * Type code 2.
		 */
		public final int a() {
			return 2;
		}

		public final void a(Bundle bundle) {
			super.a(bundle);
			bundle.putAll(WXMediaMessage.a.a(b));
			// b(Bundle) reads the scene back under this key, so both must change together; a
			// missing key reads as 0.
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", c);
		}

		public final void b(Bundle bundle) {
			super.b(bundle);
			b = WXMediaMessage.a.a(bundle);
			c = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
		}
	}

	public static final class b extends com.tencent.mm.sdk.openapi.b {
		public b() {
		}

		public b(Bundle bundle) {
			super.a(bundle);
		}

		public final void a(Bundle bundle) {
			super.a(bundle);
		}
	}

}
