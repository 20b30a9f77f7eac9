// Stand-in for the host's macOS helpers: an activity that keeps the machine awake (App Nap off) for a reason, ended by running
// the handle returned. Here the activities are only counted: there is no macOS to tell.
package com.intellij.ui.mac.foundation

import java.util.concurrent.CopyOnWriteArrayList

object MacUtil {
  private val activities = CopyOnWriteArrayList<String>()

  @JvmStatic fun wakeUpNeo(reason: String): Runnable {
    activities.add(reason)
    return Runnable { activities.remove(reason) }
  }

  @JvmStatic fun activeWakeUps(): List<String> = activities.toList()
}
