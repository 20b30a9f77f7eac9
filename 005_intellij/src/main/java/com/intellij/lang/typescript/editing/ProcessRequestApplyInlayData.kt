package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import kotlinx.coroutines.CoroutineScope

internal class ProcessRequestApplyInlayData(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val inlayData: DeclarativeInlayHintsPass.PreprocessedInlayData,
    private val sourceId: String,
    private val filePointer: VirtualFilePointer,
) {

    /**
     * Hints in inlayData were computed against the text at beforeTimeStamp. Any edit since then
     * would put them at the wrong offsets, so they are not applied.
     */
    suspend operator fun invoke(scope: CoroutineScope): MyResult<Unit> {
        // A null PSI file ends the request before any hint is applied.
        val psiFile = TypeScriptServiceInlayHintsService.processRequestPsiFile(filePointer, editor, service)
            ?: return FileOrEditorUnavailable()

        val afterTimeStamp = editor.document.modificationStamp

        if (afterTimeStamp != beforeTimeStamp) {
            return FileModified()
        }

        DeclarativeInlayHintsPass.applyInlayData(editor, service.project, inlayData, sourceId)

        return Ok(Unit)
    }
}
