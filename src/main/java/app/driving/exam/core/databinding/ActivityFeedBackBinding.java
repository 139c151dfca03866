/*
 * Inflates the feedback screen and keeps its back view, its two text fields and its submit button,
 * each looked up once.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_feed_back.xml.
 */
public final class ActivityFeedBackBinding {

  private final View rootView;
  public final TextView ivBack;
  public final EditText etContent;
  public final EditText etContact;
  public final Button btnSubmit;

  private ActivityFeedBackBinding(View rootView) {
    this.rootView = rootView;
    // findViewById returns null when an id is not in this layout, so these ids must match
    // activity_feed_back.xml exactly; the back and submit ids carry the screen's prefix, unlike
    // the plain ids beside them.
    ivBack = rootView.findViewById(R.id.activity_feedback_iv_back);
    etContent = rootView.findViewById(R.id.et_content);
    etContact = rootView.findViewById(R.id.et_contact);
    btnSubmit = rootView.findViewById(R.id.activity_feedback_btn_submit);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityFeedBackBinding inflate(LayoutInflater inflater) {
    return new ActivityFeedBackBinding(inflater.inflate(R.layout.activity_feed_back, null, false));
  }
}
