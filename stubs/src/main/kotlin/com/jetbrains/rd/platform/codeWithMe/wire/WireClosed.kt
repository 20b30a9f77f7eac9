// Stand-in for the platform's wire state: the other end closed the wire.
package com.jetbrains.rd.platform.codeWithMe.wire

object WireClosed : WireState()
