/*
 * An expandable list whose height is measured against a large AT_MOST bound, so it can grow to fit
 * all its rows.
 */
package com.meldatra.jiakao.cmy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AtMostExpandableListView extends ExpandableListView {

	public AtMostExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtMostExpandableListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec from the parent is discarded; only the width spec is passed through
		// unchanged.
		int realHeightInt = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, realHeightInt);
	}
	
}
