// Stand-in for the host's rd entity that lives in a protocol: the protocol it is bound to (none while unbound) and its location there.
package com.jetbrains.rd.framework

interface IRdDynamic {
  val protocol: IProtocol?
  /** The dotted path of the entity in its protocol; the protocol itself is at "". */
  val location: String
}
