// Stand-in for the host's EDT invocation helper: runs the task on the Swing event thread and waits for it.
package com.intellij.util.ui

import javax.swing.SwingUtilities

object EdtInvocationManager {
  @JvmStatic fun invokeAndWaitIfNeeded(task: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) task.run() else SwingUtilities.invokeAndWait(task)
  }
}
