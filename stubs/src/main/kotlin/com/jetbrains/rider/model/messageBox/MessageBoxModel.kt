// Stand-in for the host's protocol model of the message boxes a process asks the IDE to show.
package com.jetbrains.rider.model.messageBox

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rider.model.dialog.DialogInfo

class MessageBoxModel : RdBindableBase() {
  val showMessageBox = RdSignal<DialogInfo>()
}
