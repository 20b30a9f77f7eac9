// Stand-in for the platform's outcome: the client's earlier wire was given up, so the transport cannot take it over.
package com.jetbrains.rd.platform.codeWithMe.wire.session

object ReinitFailed : ReinitResult()
