package com.intellij.lang.typescript.editing

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.pointers.VirtualFilePointer

internal class ProcessRequestRes(
    private val editor: Editor,
    private val service: TypeScriptServiceInlayHintsService,
    private val beforeTimeStamp: Long,
    private val filePointer: VirtualFilePointer,
) {

    /**
     * Order is fixed: build and apply server hints, then build and apply own hints. Every stage
     * gets the same beforeTimeStamp, so an edit midway makes apply steps return FileModified.
     */
    suspend operator fun invoke(textRange: TextRange): MyResult<Unit> {
        return TypeScriptServiceInlayHintsService.processRequestBuildServerInlayData(
            editor,
            service,
            beforeTimeStamp,
            filePointer,
            textRange,
        ).map { serverData ->
            ProcessRequestResApplyServer(editor, beforeTimeStamp, service, filePointer)(serverData)
        }.map { serverDataApplied ->
            ProcessRequestResBuildOwn(textRange, service, editor, beforeTimeStamp, filePointer)(serverDataApplied)
        }.map { ownData ->
            ProcessRequestResApplyOwn(editor, beforeTimeStamp, service, filePointer)(ownData)
        }
    }

}
