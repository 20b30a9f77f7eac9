// Stand-in for the host's backend-control DSL: the size a client chooses itself.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeDefault

object BeControlSizes {
  @JvmStatic val defaultSize: BeControlSize = BeControlSizeDefault
}
