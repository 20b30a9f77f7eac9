package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.pointers.VirtualFilePointer

internal class ProcessRequestResApplyOwn(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val filePointer: VirtualFilePointer,
    ) {
    /**
     * Same as the server apply stage but tagged ownSourceId, so own hints stay distinguishable
     * from the server hints stored under serviceSourceId.
     */
    suspend operator fun invoke(
        inlayData: DeclarativeInlayHintsPass.PreprocessedInlayData,
    ): MyResult<Unit> {
        return TypeScriptServiceInlayHintsService.processRequestApplyInlayData(
            editor,
            beforeTimeStamp,
            service,
            filePointer,
            TypeScriptServiceInlayHintsService.ownSourceId,
            inlayData,
        )
    }
}
