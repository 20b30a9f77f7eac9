// Stand-in for the platform's wire state: the transport is open, the other end has not answered yet.
package com.jetbrains.rd.platform.codeWithMe.wire

object WirePending : WireState()
