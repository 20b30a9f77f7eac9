// Stand-in for the host's protocol model of a request for quick documentation: the editor and the offset in it.
package com.jetbrains.rd.ide.model

data class SessionRequest(val editorId: TextControlId, val offset: Int)
