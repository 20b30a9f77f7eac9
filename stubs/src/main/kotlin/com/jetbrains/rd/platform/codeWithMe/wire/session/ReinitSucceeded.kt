// Stand-in for the platform's outcome: the transport serves the client (its first wire, or the one that was lost).
package com.jetbrains.rd.platform.codeWithMe.wire.session

object ReinitSucceeded : ReinitResult()
