// Stand-in for the host's id holder: the ids objects are known by in the protocol, handed out once per object (by identity), from any thread.
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.openapi.components.Service
import java.util.Collections
import java.util.IdentityHashMap

@Service(Service.Level.PROJECT)
class ThreadSafeIdHolder {
  private val ids = Collections.synchronizedMap(IdentityHashMap<Any, Long>())
  private var next = 0L

  fun getId(value: Any): Long = synchronized(ids) { ids.getOrPut(value) { next++ } }
}
