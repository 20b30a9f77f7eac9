/*
 * Exposes a background task's thread, cancellation state, and resulting error or result.
 */
package app.graphview;

import app.task.TaskResult;

public interface BackgroundTask {
  public Thread getThread();
  public void cancel();
  public boolean isCancelled();
  public Throwable getError();
  public TaskResult getResult();
}
