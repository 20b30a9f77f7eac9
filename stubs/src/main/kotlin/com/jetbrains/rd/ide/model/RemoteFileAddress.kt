// Stand-in for the host's protocol model of the split IDE: a file by its path on the side it comes from.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class RemoteFileAddress(val path: String, val origin: SplitIde) : Serializable
