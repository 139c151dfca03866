/*
 * A vertical, centred loading indicator inflates a layout with an animated icon and a text line of
 * dots. When its window becomes visible it starts the icon animation and a chain of handler
 * messages, and it stops both when the window is not visible. The handler repaints the dots and
 * posts the next message itself every 300 ms.
 */
package com.meldatra.jiakao.cmy.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

public class LoadingAnimView extends LinearLayout {
	private Context context;

	private ImageView icon;
	private TextView titleText;
	private TextView symbolText;

	/**
	 * The Handler binds to the looper of the thread that builds the view, so the dot updates run
	 * on that thread.
	 */
	final DotsAnimHandler handler = new DotsAnimHandler();

	public LoadingAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context.getApplicationContext();

		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		inflate(this.context, R.layout.view_loading_anim, this);

		this.icon = (ImageView) findViewById(R.id.loading_icon);
		this.titleText = (TextView) findViewById(R.id.loading_text);
		this.symbolText = (TextView) findViewById(R.id.loading_symbol);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility == VISIBLE) {
			// start anim
			AnimationDrawable iconAnimDrawable = (AnimationDrawable) icon.getDrawable();
			iconAnimDrawable.start();

			// update symbol
			final Message msg = handler.obtainMessage(1, 0, 0);
			// arg1 is the step counter, and starting it at 0 shows one dot first.
			handler.sendMessage(msg);
		} else {
			// stop anim
			AnimationDrawable iconAnimDrawable = (AnimationDrawable) icon.getDrawable();
			iconAnimDrawable.stop();

			// stop handler
			handler.removeMessages(1);
		}
	}

	final class DotsAnimHandler extends Handler {

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// The counter cycles the text: arg1 0 gives one dot, 1 gives two, 2 gives three,
				// and 3 goes back to one.
				int symbolCount = message.arg1 % 3;
				StringBuilder strBuilder = new StringBuilder();

				strBuilder.append(".");
				for (int i = 0; i < symbolCount; i++) {
					strBuilder.append(".");
				}

				symbolText.setText(strBuilder);
				final Message msg = obtainMessage(1, message.arg1 + 1, 0);
				sendMessageDelayed(msg, 300);
				break;
			}
		}

	};
}
