// Stand-in for the host's protocol model of a patch change: the whole text of a document, as the client is to have it.
package com.jetbrains.rd.ide.model

data class RdDocumentTextState(val documentId: RdDocumentId, val text: String)
