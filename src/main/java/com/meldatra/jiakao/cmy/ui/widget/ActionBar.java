/*
 * A custom toolbar inflates one layout that holds a left image button, a title, an edit field and
 * a container for actions. It then applies the optional XML attributes for title text and left
 * icon. With no icon, the left button is hidden but keeps a fixed width taken from a margin
 * dimension. addTextItem appends clickable text items to the container in call order.
 */
package com.meldatra.jiakao.cmy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

public class ActionBar extends LinearLayout {
	public ImageButton leftButton;
	public TextView titleView;

	private Context context;
	private EditText editText;
	private LinearLayout actionContainer;
	private int itemCount;

	public ActionBar(Context context) {
		super(context);
		init(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		itemCount = 0;
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		inflate(context, R.layout.view_action_bar, this);

		leftButton = (ImageButton) findViewById(R.id.left);
		titleView = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edit_text);
		actionContainer = (LinearLayout) findViewById(R.id.action_container);

		if (attrs != null) {
			TypedArray arr = getContext().obtainStyledAttributes(attrs,
					R.styleable.actionBarAttrs);

			// Indexes are positions in the actionBarAttrs styleable: index 0 is read as the title
			// and index 1 as the left icon.
			String titleStr = arr.getString(0);
			if (titleStr != null) {
				titleView.setText(titleStr);
			}

			Drawable icon = arr.getDrawable(1);
			if (icon != null) {
				leftButton.setImageDrawable(icon);
			} else {
				// INVISIBLE rather than GONE keeps the button in the layout, so the width set
				// below still takes up space.
				leftButton.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton
						.getLayoutParams();
				params.width = (int) getResources().getDimension(
						R.dimen.activity_left_margin);
				leftButton.setLayoutParams(params);

				requestLayout();
			}

			// The TypedArray goes back to the system here and must not be read after this call.
			arr.recycle();
		}
	}

	public final TextView addTextItem(int resId,
			OnClickListener listener) {
		return this.addTextItem(context.getString(resId), listener);
	}

	public final TextView addTextItem(String title, OnClickListener listener) {
		// The style attribute supplies the item's look, and MATCH_PARENT height stretches each
		// item to the container's height.
		TextView tv = new TextView(context, null, R.attr.actionbarTextItemStyle);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setText(title);
		tv.setOnClickListener(listener);

		actionContainer.addView(tv);
		this.requestLayout();

		itemCount++;

		return tv;
	}

}
