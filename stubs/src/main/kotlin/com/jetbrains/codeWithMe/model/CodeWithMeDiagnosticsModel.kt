// Stand-in for the host's diagnostics model on a client's protocol: the round-trip times (ms) of the pings the host measures,
// straight over the wire and through the client's UI thread.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty

class CodeWithMeDiagnosticsModel : RdBindableBase() {
  val pingDirect: RdProperty<Long> = RdProperty(0L)
  val pingUiThread: RdProperty<Long> = RdProperty(0L)
}
