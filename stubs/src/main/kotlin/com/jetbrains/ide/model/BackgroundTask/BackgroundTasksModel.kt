// Stand-in for the host's protocol model of the background tasks a process runs: the title of each task it starts and ends.
package com.jetbrains.ide.model.BackgroundTask

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal

class BackgroundTasksModel : RdBindableBase() {
  val taskStarted = RdSignal<String>()
  val taskFinished = RdSignal<String>()
}
