// Stand-in for the host's protocol model of the notifications a process asks the IDE to show.
package com.jetbrains.ide.model.notifications

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal

class NotificationsModel : RdBindableBase() {
  val notify = RdSignal<NotificationInfo>()
}
