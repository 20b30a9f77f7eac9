// Stand-in for the host's port forwarding protocol model: the state of a forwarded port's socket.
package com.jetbrains.codeWithMe.model

enum class SocketState { LISTENING }
