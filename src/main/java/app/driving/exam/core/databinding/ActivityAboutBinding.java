/*
 * Inflates the about screen's layout and looks up its back, version and build text views once, so
 * callers can fill the fields without further lookups.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_about.xml.
 */
public final class ActivityAboutBinding {

  private final View rootView;
  public final TextView ivBack;
  public final TextView tvVersion;
  public final TextView tvBuild;

  private ActivityAboutBinding(View rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvVersion = rootView.findViewById(R.id.tv_version);
    tvBuild = rootView.findViewById(R.id.tv_build);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater) {
    // The root comes back unattached, so the caller must place it, for example with
    // setContentView.
    return new ActivityAboutBinding(inflater.inflate(R.layout.activity_about, null, false));
  }
}
