// Stand-in for the host's remote control protocol model: a session in which the client renders the host's UI; the client
// reports its text rendering properties and the metrics of fonts measured later.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class RemoteControlSession : RdBindableBase() {
  val textRenderingProperties: RdOptionalProperty<RemoteTextRenderingProperties> = RdOptionalProperty()
  val additionalFontMetrics: RdSignal<List<FontMetrics>> = RdSignal()
}
