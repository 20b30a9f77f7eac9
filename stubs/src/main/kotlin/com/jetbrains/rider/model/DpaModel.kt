// Stand-in for the host's protocol model of the dynamic program analysis (a model extension of the solution): whether it is on, the
// backend's requests to the IDE (activate a tab of its tool window, install the ETW service, show notifications, a stack trace or a
// message) and the toolbar icon and collector mode the IDE gives it.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class DpaModel {
  val enabled: OptProperty<Boolean> = OptProperty()
  val setEnabled: Signal<Boolean> = Signal()
  val toggleSoftWrapIcon: IProperty<IconModel?> = Property(null)
  val collectorMode: OptProperty<DpaCollectorMode> = OptProperty()
  val activateToolWindow: Signal<DpaToolWindowTab> = Signal()
  val installEtwService: Signal<Unit> = Signal()
  val showIssuesNotification: Signal<IssueNotificationData> = Signal()
  val showNoEtwHostNotification: Signal<Unit> = Signal()
  val showInsufficientResourceEtwNotification: Signal<Unit> = Signal()
  val showStacktrace: Signal<StackTraceRequest> = Signal()
  val showMessage: Signal<MessageOption> = Signal()
}

val Solution.dpaModel: DpaModel get() = getOrCreateExtension("dpaModel") { DpaModel() }
