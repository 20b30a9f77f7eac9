// Stand-in for the host's mark of a mixed-mode debug process that tells when it is ready.
package com.jetbrains.rider.debugger.mixed.mode

import com.jetbrains.rd.util.reactive.IPropertyView

interface ReportsWhenReady {
  val ready: IPropertyView<Boolean>
}
