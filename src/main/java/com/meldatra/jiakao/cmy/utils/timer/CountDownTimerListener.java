package com.meldatra.jiakao.cmy.utils.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.config.ResultCallback;
import app.driving.exam.core.util.AppUtils;

/**
 * Counts the mock exam's minutes down on the main thread: onResult gets the remaining millis each
 * second and onFinish is called at zero. It ends when the screen is destroyed.
 */
public class CountDownTimerListener implements LifecycleEventObserver {

  /**
   * Ticks are posted to the main looper, so callbacks may touch views.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ResultCallback<Long> callback;
  private final long startTime = System.currentTimeMillis();
  /**
   * Example: examMinutes 45 gives 2,700,000 ms; 1 gives 60,000 ms, that is 60 ticks.
   */
  private long remaining = ExamConfig.examMinutes * 60_000L;
  private boolean paused;
  private boolean ended;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      // Clamped at zero, so onFinish comes once, at the tick that reaches zero.
      remaining = Math.max(0, remaining - 1000);
      callback.onResult(remaining);
      if (remaining == 0) {
        ended = true;
        callback.onFinish();
      } else {
        // Each tick posts the next one; removing the pending tick stops the chain.
        handler.postDelayed(this, 1000);
      }
    }
  };

  public CountDownTimerListener(Activity activity, Lifecycle lifecycle, ResultCallback<Long> callback) {
    this.callback = callback;
    lifecycle.addObserver(this);
    // Shows the full time at once, before the first tick a second later.
    callback.onResult(remaining);
    handler.postDelayed(tick, 1000);
  }

  /**
   * Pauses the count; the next call resumes it.
   */
  public void pause() {
    // Once finished or cancelled, the timer cannot be restarted.
    if (ended) {
      return;
    }
    paused = !paused;
    if (paused) {
      handler.removeCallbacks(tick);
      AppUtils.showToast("计时已暂停,再次点击继续");
    } else {
      // Resuming waits a whole second, so the part of a second left at pause is dropped.
      handler.postDelayed(tick, 1000);
    }
  }

  /**
   * Ends the count without onFinish.
   */
  public void cancel() {
    ended = true;
    handler.removeCallbacks(tick);
  }

  public void stop() {
    cancel();
  }

  public long getStartTime() {
    return startTime;
  }

  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    // The observer is registered in the constructor, so the count stops with the screen.
    if (event == Lifecycle.Event.ON_DESTROY) {
      cancel();
    }
  }
}
