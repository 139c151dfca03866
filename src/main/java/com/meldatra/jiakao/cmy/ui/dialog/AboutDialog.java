/*
 * Shows an about box on the BaseDialog frame, with the app name and icon in the title, the
 * installed version name in the body, and a single close button.
 */
package com.meldatra.jiakao.cmy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

public final class AboutDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    /**
     * Private, so instances are created only through show(Activity).
     */
    private AboutDialog(Context activity) {
        super(activity);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = inflateContent(R.layout.dialog_about);
        TextView version = (TextView) view.findViewById(R.id.version);

        // Any failure reading the package info, such as NameNotFoundException, falls back to the
        // about_title string.
        try {
            version.setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            version.setText(R.string.about_title);
        }

        setOnKeyListener(this);

        titleText.setText(R.string.app_name);
        titleIcon.setImageResource(R.drawable.ic_launcher);
        titleIcon.setVisibility(View.VISIBLE);

        rightButton.setText(R.string.common_close);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        // Hides the left button, leaving close as the only action; GONE also gives up its space in
        // the button row.
        leftButton.setVisibility(View.GONE);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Starts true, so key-down and other non-up events for every key are consumed. On key-up,
        // only Back is handled, by closing the dialog.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    public static void show(Activity activity) {
        new AboutDialog(activity).show();
    }
}
