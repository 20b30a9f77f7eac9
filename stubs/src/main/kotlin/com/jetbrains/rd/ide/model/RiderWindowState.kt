// Stand-in for the host's protocol model of the external application window host: the state of one window: title, icon, close and focus requests, user data.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

class RiderWindowState : RdBindableBase() {
  val windowTitle = RdOptionalProperty<String>()
  val windowIcon = RdProperty<String?>(null)
  val close = RdSignal<Unit>()
  val putUserData = RdSignal<WindowUserDataEntry>()
  val focusInIde = RdSignal<Unit>()
}
