// Stand-in for the host's rd wire: carries the frames of a protocol to the other end and hands over the frames that arrive.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

interface IWire {
  val connected: IPropertyView<Boolean>
  /** Queues [frame]; it is sent once the other end is connected. */
  fun send(frame: ByteArray)
  fun advise(lifetime: Lifetime, handler: (ByteArray) -> Unit)
}
