// Stand-in for the host's protocol model of the dialogs a process asks the IDE to show.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal

class DialogModel : RdBindableBase() {
  val showDialog = RdSignal<DialogInfo>()
}
