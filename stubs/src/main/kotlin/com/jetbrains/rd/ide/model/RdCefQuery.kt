// Stand-in for the host's protocol model of the embedded browser: a query a page's script sends to the IDE.
package com.jetbrains.rd.ide.model

data class RdCefQuery(val frame: RdCefFrame, val queryId: Long, val request: String, val persistent: Boolean)
