package app.driving.exam.core.config;

/**
 * Receives the result of a piece of work; onFinish is for work that ends without a value.
 */
public abstract class ResultCallback<T> {

  public abstract void onResult(T value);

  /**
   * Empty by default, so a subclass overrides only what it needs.
   */
  public void onFinish() {
  }
}
