// Stand-in for the host's protocol model of a patch change: the caret of a text control, as the client is to have it.
package com.jetbrains.rd.ide.model

data class RdCaretState(val textControlId: TextControlId, val offset: Int)
