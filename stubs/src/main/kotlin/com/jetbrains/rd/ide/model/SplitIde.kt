// Stand-in for the host's protocol model of the split IDE: which side (the host or the client) a thing comes from.
package com.jetbrains.rd.ide.model

enum class SplitIde { Host, Client }
