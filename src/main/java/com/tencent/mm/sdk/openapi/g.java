/*
 * A request and response pair for sending a media message. The request writes its base fields, the
 * message's bundle form and a scene int into one Bundle, then reads them back in the same way. The
 * response carries only the base fields.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class g {
	public static final class a extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		/**
		 * A null message fails with a log line; otherwise the message's own checks decide.
		 */
		final boolean checkArgs() {
			if (message == null) {
				com.tencent.mm.sdk.platformtools.a.a("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
				return false;
			}

			return message.checkArgs();
		}

		public final int getType() {
			return 2;
		}

		public final void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			// The message's entries go into the same bundle as the base fields, so a shared key
			// would take the message's value.
			bundle.putAll(WXMediaMessage.a.a(message));
			// fromBundle reads the scene back under this key, so both must change together; a
			// missing key reads as 0.
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
		}

		public final void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = WXMediaMessage.a.a(bundle);
			scene = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
		}
	}

	public static final class b extends BaseResp {
		public b() {
		}

		public b(Bundle bundle) {
			super.fromBundle(bundle);
		}

		public final void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
		}
	}

}
