// Stand-in for the host's protocol model of the id of a document that is a file of the solution's project model.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdDocumentId

data class RdProjectFileDocumentId(val projectModelElementId: Int) : RdDocumentId()
