/*
 * Provides a shared dialog frame: the constructor inflates a layout with a title row, a content
 * area and two buttons. It exposes those views as public fields for subclasses to fill in.
 * Subclasses add their body through inflateContent and set button text and listeners. The left
 * button closes the dialog unless a subclass replaces its listener. show and dismiss swallow
 * exceptions, and Back on key-up closes the dialog.
 */
package com.meldatra.jiakao.cmy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

/**
 * 基础弹出框.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    private static final String TAG = BaseDialog.class.getSimpleName();

    public final Context context;
    public View titleView;
    public ImageView titleIcon;
    public TextView titleText;
    public LinearLayout contentLayout;
    public LinearLayout buttonContainer;
    public Button leftButton;
    public Button rightButton;

    /**
     * setCancelable(false) stops the framework's own Back cancel, so the key listener set here
     * decides what Back does.
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;

        setContentView(R.layout.dialog_base);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        // These lookups need dialog_base to define every listed id; a missing one leaves a null
        // field, and the leftButton call below would then throw.
        titleView = findViewById(R.id.title);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        buttonContainer = (LinearLayout) findViewById(R.id.btn_container);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseDialog.this.dismiss();
            }
        });
    }

    /**
     * Writes into the layout's own title text view rather than the window title.
     */
    @Override
    public void setTitle(int titleResId) {
        titleText.setText(titleResId);
    }

    public final Button getRightButton() {
        return rightButton;
    }

    public final Button getLeftButton() {
        return leftButton;
    }

    @Override
    public void show() {
        // Any exception from the framework show is caught and dropped, so the caller gets no
        // signal when nothing appears.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Likewise, a failing dismiss is ignored, so calling it twice or after the window is gone
        // does not throw.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

    /**
     * Inflated with a null root, so the XML root's layout_ attributes are not applied. The view is
     * appended after any earlier content, so each call adds another view. It is returned so
     * callers can find its children.
     */
    public final View inflateContent(int layoutResId) {
        View content = getLayoutInflater().inflate(layoutResId, null);
        contentLayout.addView(content);
        return content;
    }
}
