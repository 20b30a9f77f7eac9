package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.pointers.VirtualFilePointer

internal class ProcessRequestResApplyServer(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val filePointer: VirtualFilePointer,
) {
    /**
     * Applies server hints under serviceSourceId, which keeps them apart from own hints under
     * ownSourceId; the shared apply step still checks beforeTimeStamp.
     */
    suspend operator fun invoke(
        inlayData: DeclarativeInlayHintsPass.PreprocessedInlayData,
    ): MyResult<Unit> {
        return TypeScriptServiceInlayHintsService.processRequestApplyInlayData(
            editor,
            beforeTimeStamp,
            service,
            filePointer,
            TypeScriptServiceInlayHintsService.serviceSourceId,
            inlayData,
        )
    }
}
