// Stand-in for the host's rd identities: ids for the entities one end creates, odd on the client end and even on the server end.
package com.jetbrains.rd.framework

import java.util.concurrent.atomic.AtomicLong

class Identities(val kind: IdKind) {
  private val counter = AtomicLong(if (kind == IdKind.Client) 1 else 2)

  fun next(): Long = counter.getAndAdd(2)
}
