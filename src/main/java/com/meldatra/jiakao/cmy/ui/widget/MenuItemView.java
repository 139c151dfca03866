/*
 * A clickable menu row inflates a text-and-icon layout and fills it from the menuItemAttrs
 * styleable. Index 0 is read as the text and index 1 as the icon, and the layout's own icon stays
 * when no icon attribute is given.
 */
package com.meldatra.jiakao.cmy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

public class MenuItemView extends LinearLayout {
	private TextView textView;

	public MenuItemView(Context context) {
		super(context);
		init(context, null);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.view_menu_item, this);
		// Being clickable lets the whole row take press state and click listeners.
		setClickable(true);

		if (attrs != null) {
			TypedArray arr = getContext().obtainStyledAttributes(attrs,
					R.styleable.menuItemAttrs);
			String titleStr = arr.getString(0);

			// textView is assigned only when attributes are present, so after the one-argument
			// constructor it stays null.
			this.textView = (TextView) findViewById(R.id.text);
			this.textView.setText(titleStr);

			Drawable icon = arr.getDrawable(1);
			ImageView iconView = (ImageView) this.findViewById(R.id.icon);
			if (icon != null) {
				iconView.setImageDrawable(icon);
			}

			// The TypedArray must not be read after it is recycled.
			arr.recycle();
		}
	}

}
