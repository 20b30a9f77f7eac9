// Stand-in for the host's rd reactive entities' common part: where a bound entity sends, and the models it sends as values.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.atomic.AtomicInteger

/** The binding of one rd member: its protocol, location and lifetime, and a counter naming the models it sends. */
internal class RdBinding(val protocol: IProtocol, val location: String, val lifetime: Lifetime) {
  private val values = AtomicInteger()

  /** Sends [value]; a model in it that is not bound yet is bound below this member first. */
  fun send(value: Any?) {
    if (value is IRdBindable && value.protocol == null) {
      val owner = object : IRdDynamic {
        override val protocol: IProtocol get() = this@RdBinding.protocol
        override val location: String get() = this@RdBinding.location
      }
      value.bind(lifetime, owner, "v${values.incrementAndGet()}")
    }
    protocol.send(location, value)
  }
}

internal fun bindMember(lifetime: Lifetime, parent: IRdDynamic, name: String, receive: (Any?) -> Unit): RdBinding {
  val protocol = checkNotNull(parent.protocol) { "$parent is not bound" }
  val location = if (parent.location.isEmpty()) name else "${parent.location}.$name"
  protocol.register(lifetime, location, receive)
  return RdBinding(protocol, location, lifetime)
}

/** Asks the other end; [onSuccess] gets the answer when it arrives. */
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(com.jetbrains.rd.util.lifetime.Lifetime.Eternal, request).whenDone(onSuccess)
}
