// Stand-in for the host's protocol model: the id of a backend text document, numbered per client session.
package com.jetbrains.rd.ide.model

data class RdTextDocumentId(val value: Int) : RdDocumentId()
