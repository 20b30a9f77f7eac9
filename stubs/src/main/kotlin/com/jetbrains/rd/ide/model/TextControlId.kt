// Stand-in for the host's protocol model of a text control's id: the document it shows and which of the client's editors of it.
package com.jetbrains.rd.ide.model

data class TextControlId(val documentId: RdDocumentId, val editorId: String)
