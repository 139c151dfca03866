/*
 * attachPreview builds one helper for each call, holding a dialog with its own ImageView, and sets
 * a click listener on the given view. On a click with a new drawable, it reads the screen size and
 * shrinks the drawable's intrinsic size by steps of 0.9 until it fits. It then grows the size by
 * steps of 1.1 while it still fits and sets the resized bitmap as the dialog image's background.
 * The helper's fields carry the last drawable, the scaled flag and the computed size from one
 * click to the next.
 */
package com.meldatra.jiakao.cmy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

// Shows the clicked image's drawable in a borderless dialog, scaled to fit the screen.
public final class ImageViewHelper {

	/**
	 * setOnClickListener replaces any earlier listener, so calling this twice on one view leaves
	 * only the newer helper in use.
	 */
	public static void attachPreview(Activity activity, ImageView imageView) {
		final ImageViewHelper helper = new ImageViewHelper();

		helper.activity = activity;
		helper.imageView = new ImageView(activity);

		helper.dialog = new Dialog(activity);
		// The no-title feature has to be requested before setContentView, or the dialog throws.
		helper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helper.dialog.setContentView(helper.imageView);
		helper.dialog.getWindow().setBackgroundDrawable(null);
		// A tap outside the image dismisses the preview.
		helper.dialog.setCanceledOnTouchOutside(true);

		imageView.setOnClickListener(new ImageView.OnClickListener() {
			final Drawable fixedDrawable = null;

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				if (fixedDrawable != null) {
					if (helper.drawable != fixedDrawable) {
						helper.drawable = fixedDrawable;
						int _width = helper.drawable.getIntrinsicWidth();
						int _height = helper.drawable.getIntrinsicHeight();

						Display display = helper.activity.getWindowManager().getDefaultDisplay();
						Point size = new Point();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							display.getRealSize(size);
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							display.getSize(size);
						} else {
							size.x = display.getWidth();
							size.y = display.getHeight();
						}

						int _screenWidth = size.x;
						int _screenHeight = size.y;

						while (_width >= _screenWidth || _height >= _screenHeight) {
							_width *= 0.9;
							_height *= 0.9;
							helper.scaled = true;
						}

						while (_width * 1.1 <= _screenWidth && _height * 1.1 <= _screenHeight) {
							_width *= 1.1;
							_height *= 1.1;
							helper.scaled = true;
						}

						helper.scaledWidth = _width;
						helper.scaledHeight = _height;

						if (helper.scaled) {
							Bitmap bitmap;
							if (helper.drawable instanceof BitmapDrawable) {
								bitmap = ((BitmapDrawable) helper.drawable).getBitmap();
							} else {
								bitmap = Bitmap.createBitmap(helper.drawable.getIntrinsicWidth(), helper.drawable.getIntrinsicHeight(), Config.ARGB_8888);
								Canvas canvas = new Canvas(bitmap);
								helper.drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
								helper.drawable.draw(canvas);
							}

							bitmap = Bitmap.createScaledBitmap(bitmap, helper.scaledWidth, helper.scaledHeight, false);

							Drawable drawable = new BitmapDrawable(helper.activity.getResources(), bitmap);
							helper.imageView.setBackgroundDrawable(drawable);
						} else {
							helper.imageView.setBackgroundDrawable(helper.drawable);
						}
					}
				} else {
					ImageView imageView = (ImageView) view;

					// This is a reference comparison: clicking again with the same drawable skips
					// the resizing and reuses the background already set.
					if (helper.drawable != imageView.getDrawable()) {
						helper.drawable = imageView.getDrawable();
						int _width = helper.drawable.getIntrinsicWidth();
						int _height = helper.drawable.getIntrinsicHeight();

						Display display = helper.activity.getWindowManager().getDefaultDisplay();
						Point size = new Point();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							// API 17 and later report the full display size including system bars,
							// API 13 and later use getSize, and older versions use the deprecated
							// getters.
							display.getRealSize(size);
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							display.getSize(size);
						} else {
							size.x = display.getWidth();
							size.y = display.getHeight();
						}

						int _screenWidth = size.x;
						int _screenHeight = size.y;

						// Example on a 1080x1920 screen with a 1200x800 drawable: the sides become
						// 1080x720, then 972x648, because >= keeps shrinking until both sides are
						// strictly smaller than the screen.
						while (_width >= _screenWidth || _height >= _screenHeight) {
							_width *= 0.9;
							_height *= 0.9;
							helper.scaled = true;
						}

						// Each step truncates to int, so the aspect ratio is only approximate; a side
						// below 10 grows by 1, and a drawable of unknown size does not grow.
						while (_width > 0 && _height > 0 && _width * 1.1 <= _screenWidth && _height * 1.1 <= _screenHeight) {
							// Continuing the example, 972x648 grows to 1069x712, then stops
							// because 1069 times 1.1 exceeds 1080.
							_width = Math.max(_width + 1, (int) (_width * 1.1));
							_height = Math.max(_height + 1, (int) (_height * 1.1));
							helper.scaled = true;
						}

						helper.scaledWidth = _width;
						helper.scaledHeight = _height;

						if (helper.scaled) {
							Bitmap bitmap;
							// A bitmap drawable's bitmap is used directly; any other drawable is
							// first rendered at its intrinsic size into an ARGB_8888 bitmap.
							if (helper.drawable instanceof BitmapDrawable) {
								bitmap = ((BitmapDrawable) helper.drawable).getBitmap();
							} else {
								bitmap = Bitmap.createBitmap(helper.drawable.getIntrinsicWidth(), helper.drawable.getIntrinsicHeight(), Config.ARGB_8888);
								Canvas canvas = new Canvas(bitmap);
								helper.drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
								helper.drawable.draw(canvas);
							}

							// Passing false turns off filtering, so the scaling uses
							// nearest-neighbour sampling.
							bitmap = Bitmap.createScaledBitmap(bitmap, helper.scaledWidth, helper.scaledHeight, false);

							Drawable drawable = new BitmapDrawable(helper.activity.getResources(), bitmap);
							helper.imageView.setBackgroundDrawable(drawable);
						} else {
							helper.imageView.setBackgroundDrawable(helper.drawable);
						}
					}
				}

				// The dialog is shown on every click, whether or not the drawable changed.
				helper.dialog.show();
			}
		});
	}

	/**
	 * These fields are state shared between clicks through the one helper the listener captures.
	 */
	boolean scaled;
	int scaledWidth, scaledHeight;

	Activity activity;
	Dialog dialog;
	ImageView imageView;
	Drawable drawable;
}
