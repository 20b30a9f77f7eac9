// Stand-in for the host's protocol model of a project's lifecycle: whether the models extending the project may be registered yet.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty

class SolutionLifecycleModel : RdBindableBase() {
  val readyForExtsRegistration: RdProperty<Boolean> = RdProperty(false)
}
