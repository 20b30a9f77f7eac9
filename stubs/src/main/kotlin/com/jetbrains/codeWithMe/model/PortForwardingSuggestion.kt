// Stand-in for the host's protocol value of a client's suggestion of a port on its host to forward to.
package com.jetbrains.codeWithMe.model

data class PortForwardingSuggestion(val hostPortNumber: Int)
