// Stand-in for the host's protocol model of the external application window host: one window's input: its state, the actions it asks the IDE to run, the messages the IDE sends it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class ExternalAppInputModel : RdBindableBase() {
  val windowState = RdOptionalProperty<RiderWindowState>()
  val executeAction = RdSignal<ActionMessage>()
  val clientMessage = RdSignal<ExternalAppClientMessage>()
}
