// Stand-in for the host's rd identity kinds: which end of the protocol hands out the ids.
package com.jetbrains.rd.framework

enum class IdKind { Client, Server }
