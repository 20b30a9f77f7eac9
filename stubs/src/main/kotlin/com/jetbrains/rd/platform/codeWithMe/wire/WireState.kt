// Stand-in for the platform's states of a client wire: pending until the other end answers, then connected, closed, refused or failed.
package com.jetbrains.rd.platform.codeWithMe.wire

sealed class WireState {
  override fun toString(): String = javaClass.simpleName
}
