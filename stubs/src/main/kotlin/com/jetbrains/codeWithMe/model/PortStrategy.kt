// Stand-in for the host's port forwarding protocol model: what a forwarded port does when its port number is taken.
package com.jetbrains.codeWithMe.model

enum class PortStrategy { REASSIGN_WHEN_BUSY, ERROR_WHEN_BUSY }
