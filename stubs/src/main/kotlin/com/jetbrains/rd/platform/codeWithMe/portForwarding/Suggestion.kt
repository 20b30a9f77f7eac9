// Stand-in for the host's suggestion of a port to forward.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface Suggestion {
  fun getSuggestedHostPort(): Int
}
