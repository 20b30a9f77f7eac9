// Stand-in for the host's port forwarding protocol model: one chunk of a forwarded connection's traffic, numbered in sending order.
package com.jetbrains.codeWithMe.model

class DebugTrafficInfo(val counter: Int, val bytes: ByteArray)
