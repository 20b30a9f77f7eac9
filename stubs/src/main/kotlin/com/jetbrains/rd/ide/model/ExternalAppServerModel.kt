// Stand-in for the host's protocol model of the external application window host: one window's rendering: the resolution the IDE asks for and the frames the process draws.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class ExternalAppServerModel : RdBindableBase() {
  val resolution = RdOptionalProperty<Resolution>()
  val frame = RdSignal<FrameData>()
}
