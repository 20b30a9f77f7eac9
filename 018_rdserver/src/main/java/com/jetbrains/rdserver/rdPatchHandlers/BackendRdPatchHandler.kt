package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdPatchItemVersion

/** Brings the backend's item (document, editor, …) to the version a sent patch expects it at. */
interface BackendRdPatchHandler {
  /** True when this handler handled [version]. */
  fun update(version: RdPatchItemVersion, context: BackendRdPatchContext): Boolean

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<BackendRdPatchHandler> = ExtensionPointName.create("com.jetbrains.rdserver.rdPatchHandler")
  }
}
