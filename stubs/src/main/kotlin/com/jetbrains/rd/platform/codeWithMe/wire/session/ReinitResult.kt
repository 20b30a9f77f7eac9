// Stand-in for the platform's outcome of re-initializing a transport for a client: it succeeded or failed.
package com.jetbrains.rd.platform.codeWithMe.wire.session

sealed class ReinitResult
