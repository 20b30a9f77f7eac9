// Stand-in for the platform's wire state: the other end refused the connection, with its reason.
package com.jetbrains.rd.platform.codeWithMe.wire

class WireRefused(private val reason: String) : WireState() {
  fun reason(): String = reason
  override fun toString(): String = "WireRefused($reason)"
}
