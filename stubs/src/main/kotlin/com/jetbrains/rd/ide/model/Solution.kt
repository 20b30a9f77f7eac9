// Stand-in for the host's protocol model of a project on a client's protocol: its lifecycle and the models extending it, each created on first use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import java.util.concurrent.ConcurrentHashMap

class Solution : RdBindableBase() {
  val solutionLifecycle: SolutionLifecycleModel = SolutionLifecycleModel()

  @Transient private val extensions = ConcurrentHashMap<String, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.getOrPut(name, create) as T
}
