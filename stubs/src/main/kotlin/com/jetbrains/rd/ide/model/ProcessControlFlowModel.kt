// Stand-in for the host's protocol model of the external application window host: the backend's control of the external application's process: whether the backend is
// ready, the start it is asked for, the process's report that its startup windows are ready, and the process's end.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

class ProcessControlFlowModel : RdBindableBase() {
  val backendIsReady = RdProperty(false)
  val startProcess = RdSignal<NewProcessParams>()
  val ready = RdSignal<ExternalAppReadyInfo>()
  val processTerminated = RdSignal<Unit>()
}
