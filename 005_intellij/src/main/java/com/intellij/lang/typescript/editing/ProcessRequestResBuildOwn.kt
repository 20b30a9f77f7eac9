package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.pointers.VirtualFilePointer

internal class ProcessRequestResBuildOwn(
    private val textRange: TextRange,
    private val service: TypeScriptServiceInlayHintsService,
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val filePointer: VirtualFilePointer,
) {
    /**
     * The Unit argument is the server apply result. It is taken only so this stage fits the map
     * chain in ProcessRequestRes.
     */
    suspend operator fun invoke(unit: Unit): MyResult<DeclarativeInlayHintsPass.PreprocessedInlayData> {
        return TypeScriptServiceInlayHintsService.processRequestBuildOwnInlayData(
            service,
            editor,
            beforeTimeStamp,
            filePointer,
            textRange,
        )
    }
}
