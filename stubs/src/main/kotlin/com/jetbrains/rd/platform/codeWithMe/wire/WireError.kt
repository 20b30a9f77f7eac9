// Stand-in for the platform's wire state: the wire failed with an error.
package com.jetbrains.rd.platform.codeWithMe.wire

class WireError(private val error: Throwable) : WireState() {
  fun error(): Throwable = error
  override fun toString(): String = "WireError($error)"
}
