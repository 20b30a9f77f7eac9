package com.jetbrains.rdserver.rdPatchHandlers

import com.jetbrains.rd.ide.model.RdPatchItemVersion

/** Hands each item version a sent patch expects to the first handler that takes it. */
class BackendRdPatchHandlerRegistry {
  fun update(versions: List<RdPatchItemVersion>, context: BackendRdPatchContext) {
    val handlers = BackendRdPatchHandler.EP_NAME.extensionList
    for (version in versions) {
      handlers.firstOrNull { it.update(version, context) }
    }
  }

  companion object {
    private val instance = BackendRdPatchHandlerRegistry()

    @JvmStatic
    fun getInstance(): BackendRdPatchHandlerRegistry = instance
  }
}
