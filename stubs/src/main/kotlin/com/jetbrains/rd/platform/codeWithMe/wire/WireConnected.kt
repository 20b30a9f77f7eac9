// Stand-in for the platform's wire state: both ends talk over the wire.
package com.jetbrains.rd.platform.codeWithMe.wire

object WireConnected : WireState()
