/*
 * Shows a message and a no-remind checkbox inside the BaseDialog frame, taking the message as text
 * or a string resource. Both constructors run initViews before setting the message, because
 * messageView exists only after the content layout is inflated. The right button goes through
 * onClick and closes the dialog; the left button keeps BaseDialog's close behavior.
 */
package com.meldatra.jiakao.cmy.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

public final class ConfirmDialog extends BaseDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private TextView messageView;
    private TextView hintView;

    /**
     * Public, so code holding the dialog can read or preset the checkbox state.
     */
    public CheckBox noRemindCheckBox;

    public ConfirmDialog(Context activity, CharSequence message) {
        super(activity);
        initViews();
        messageView.setText(message);
    }

    public ConfirmDialog(Context activity, int messageResId) {
        super(activity);
        initViews();
        messageView.setText(messageResId);
    }

    private void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = inflateContent(R.layout.dialog_confirm);
        messageView = (TextView) view.findViewById(R.id.message);
        hintView = (TextView) view.findViewById(R.id.hint);
        noRemindCheckBox = (CheckBox) view.findViewById(R.id.no_remind);

        setOnKeyListener(this);

        // The dialog is its own click listener, so onClick must switch on the view id to tell
        // which button fired.
        rightButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A null view, or any id other than btn_right, is ignored and leaves the dialog open.
        if(v != null) {
            switch (v.getId()) {
                case R.id.btn_right:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Same rule as BaseDialog: key-down events are consumed, Back on key-up dismisses, and
        // other key-ups return false to the framework.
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
}
