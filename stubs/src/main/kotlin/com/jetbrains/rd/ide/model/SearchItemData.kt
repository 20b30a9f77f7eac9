// Stand-in for the host's protocol model of an item that the backend's search found: the document it lies in.
package com.jetbrains.rd.ide.model

data class SearchItemData(val fileId: RdDocumentId?)
