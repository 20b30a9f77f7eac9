// Stand-in for the host's protocol model of document operations: the model on a protocol, and the request model extending it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.documentsOperationModel: DocumentsOperationModel
  get() = getOrCreateExtension("documentsOperationModel") { DocumentsOperationModel() }

val DocumentsOperationModel.requestResponseModel: RequestResponseModel
  get() = getOrCreateExtension("requestResponseModel") { RequestResponseModel() }
