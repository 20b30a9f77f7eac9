package com.jetbrains.rdserver.daemon

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Holds back markup updates to a client while any suppression's lifetime lasts; [reasons] tells who suppresses. */
class BackendMarkupSuppressor {
  private val active = CopyOnWriteArrayList<String>()

  val reasons: List<String> get() = active.toList()

  val isSuppressed: Boolean get() = active.isNotEmpty()

  fun suppress(lifetime: Lifetime, reason: String) {
    active.add(reason)
    if (!lifetime.onTerminationIfAlive { active.remove(reason) }) active.remove(reason)
  }
}
