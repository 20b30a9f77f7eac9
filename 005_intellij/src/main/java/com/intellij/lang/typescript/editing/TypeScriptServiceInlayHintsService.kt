/*
 * Fills a TypeScript editor's inlay hints for a text range in four stages chained through
 * MyResult.map. The stages fetch the TypeScript service's hints and turn their line and column
 * into offsets, apply them under serviceSourceId, collect the IDE's own hints, and apply those
 * under ownSourceId. Every stage shares the editor, the file pointer and beforeTimeStamp, and
 * before it goes on it checks again that the file is still shown and the document stamp is
 * unchanged. The first stage that fails stops the rest, but hints already applied by earlier
 * stages stay.
 */
package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.lang.typescript.compiler.TypeScriptServiceHolder
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.InlayHintItem
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Inlay hints of a TypeScript or JavaScript editor: for a range, the TypeScript service's hints, then the IDE's own
 * (from the declarative hint providers), each applied under its source id unless the document changed since the
 * request began.
 */
@Service(Service.Level.PROJECT)
class TypeScriptServiceInlayHintsService(val project: Project) {
  /**
   * Runs the request for [textRange] of the editor's file, begun when the document had [beforeTimeStamp].
   */
  suspend fun updateHints(editor: Editor, textRange: TextRange, beforeTimeStamp: Long = editor.document.modificationStamp): MyResult<Unit> {
    // A document with no file behind it has nothing to ask the service about, so the request stops
    // before any stage runs.
    val file = FileDocumentManager.getInstance().getFile(editor.document) ?: return FileOrEditorUnavailable()
    // The pointer is resolved again in each stage, so a file deleted or an editor switched during
    // the awaits is noticed instead of acting on a stale VirtualFile.
    return ProcessRequestRes(editor, this, beforeTimeStamp, VirtualFilePointer(file))(textRange)
  }

  companion object {
    /**
     * Each set of hints is applied under its own id, so the service's hints and the IDE's own
     * hints are handed to applyInlayData apart.
     */
    const val serviceSourceId: String = "typescript.service"
    const val ownSourceId: String = "typescript.own"

    @JvmStatic fun getInstance(project: Project): TypeScriptServiceInlayHintsService = project.service()

    /**
     * The PSI of the pointer's file while the editor still shows that file, else null.
     */
    fun processRequestPsiFile(filePointer: VirtualFilePointer, editor: Editor, service: TypeScriptServiceInlayHintsService): PsiFile? {
      // Null when the pointed-to file no longer exists.
      val file = filePointer.file ?: return null
      // The editor may now show another file; its hints would then be placed in the wrong
      // document.
      if (FileDocumentManager.getInstance().getFile(editor.document) != file) return null
      return PsiManager.getInstance(service.project).findFile(file)
    }

    /**
     * The service's hints for the range, placed at the offsets their line and column name in the document.
     */
    suspend fun processRequestBuildServerInlayData(
      editor: Editor,
      service: TypeScriptServiceInlayHintsService,
      beforeTimeStamp: Long,
      filePointer: VirtualFilePointer,
      textRange: TextRange,
    ): MyResult<DeclarativeInlayHintsPass.PreprocessedInlayData> {
      val psiFile = processRequestPsiFile(filePointer, editor, service) ?: return FileOrEditorUnavailable()
      // When no service handles the file, the null answer becomes an empty list, so an empty set
      // of hints is still applied under serviceSourceId.
      val items = coroutineScope { ProcessRequestServiceHints(service, psiFile, textRange)(this) }.orEmpty()
      // Checked after the service call, because the document can change while that call is
      // awaited, and offsets computed from old line starts would then be wrong.
      if (editor.document.modificationStamp != beforeTimeStamp) return FileModified()
      return Ok(DeclarativeInlayHintsPass.PreprocessedInlayData(items.map { toHint(editor, it) }))
    }

    /**
     * The hints the IDE's own providers give for the range.
     */
    suspend fun processRequestBuildOwnInlayData(
      service: TypeScriptServiceInlayHintsService,
      editor: Editor,
      beforeTimeStamp: Long,
      filePointer: VirtualFilePointer,
      textRange: TextRange,
    ): MyResult<DeclarativeInlayHintsPass.PreprocessedInlayData> {
      val psiFile = processRequestPsiFile(filePointer, editor, service) ?: return FileOrEditorUnavailable()
      // The own providers run on the current PSI, so a change since the request began would mix
      // new text with the service hints already applied.
      if (editor.document.modificationStamp != beforeTimeStamp) return FileModified()
      return Ok(DeclarativeInlayHintsPass.collectInlayData(psiFile, textRange))
    }

    suspend fun processRequestApplyInlayData(
      editor: Editor,
      beforeTimeStamp: Long,
      service: TypeScriptServiceInlayHintsService,
      filePointer: VirtualFilePointer,
      sourceId: String,
      inlayData: DeclarativeInlayHintsPass.PreprocessedInlayData,
    ): MyResult<Unit> = coroutineScope {
      // Wraps the apply stage in a coroutine scope so it can be called from a suspend function.
      ProcessRequestApplyInlayData(editor, beforeTimeStamp, service, inlayData, sourceId, filePointer)(this)
    }

    private fun toHint(editor: Editor, item: InlayHintItem): DeclarativeInlayHintsPass.Hint {
      val offset = editor.document.getLineStartOffset(item.position.line - 1) + item.position.offset - 1
      // For text ": number" with whitespaceBefore true and whitespaceAfter false, the hint text
      // becomes " : number".
      val text = (if (item.whitespaceBefore) " " else "") + item.text + (if (item.whitespaceAfter) " " else "")
      return DeclarativeInlayHintsPass.Hint(offset, text)
    }
  }
}

/**
 * Holds what every stage needs, so that one request runs with a single editor, pointer and
 * starting stamp.
 */
internal class ProcessRequestRes(
    private val editor: Editor,
    private val service: TypeScriptServiceInlayHintsService,
    private val beforeTimeStamp: Long,
    private val filePointer: VirtualFilePointer,
) {

    suspend operator fun invoke(textRange: TextRange): MyResult<Unit> {
        // The service hints come first; the own hints are built only after the service hints were
        // applied, and each map passes a stopped result on unchanged.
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

/**
 * Asks the TypeScript service that handles the file for its hints in the range.
 */
internal class ProcessRequestServiceHints(
    private val service: TypeScriptServiceInlayHintsService,
    private val psiFile: PsiFile,
    private val textRange: TextRange,
) {

    suspend operator fun invoke(scope: CoroutineScope): Array<InlayHintItem>? {
        // Null when no service is found for the file; the caller then treats the answer as no
        // hints.
        val compilerService = TypeScriptServiceHolder.getForFile(service.project, psiFile.virtualFile)
            ?: return null
        return compilerService.getInlayHints(psiFile, textRange)
    }
}

/**
 * Applies the service's hints under serviceSourceId.
 */
internal class ProcessRequestResApplyServer(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val filePointer: VirtualFilePointer,
) {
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

/**
 * Builds the IDE's own hints once the service hints are applied; the Unit it receives only orders
 * it after that stage.
 */
internal class ProcessRequestResBuildOwn(
    private val textRange: TextRange,
    private val service: TypeScriptServiceInlayHintsService,
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val filePointer: VirtualFilePointer,
) {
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

/**
 * Applies the IDE's own hints under ownSourceId, the last stage of the chain.
 */
internal class ProcessRequestResApplyOwn(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val filePointer: VirtualFilePointer,
    ) {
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

/**
 * Applies one set of hints under its source id after checking once more that the file is shown and
 * unchanged.
 */
internal class ProcessRequestApplyInlayData(
    private val editor: Editor,
    private val beforeTimeStamp: Long,
    private val service: TypeScriptServiceInlayHintsService,
    private val inlayData: DeclarativeInlayHintsPass.PreprocessedInlayData,
    private val sourceId: String,
    private val filePointer: VirtualFilePointer,
) {

    suspend operator fun invoke(scope: CoroutineScope): MyResult<Unit> {
        // The PSI is not used here; the lookup only confirms that the file still exists and the
        // editor still shows it.
        val psiFile = TypeScriptServiceInlayHintsService.processRequestPsiFile(filePointer, editor, service)
            ?: return FileOrEditorUnavailable()

        val afterTimeStamp = editor.document.modificationStamp

        // This is the last check before hints are drawn, so offsets computed against the starting
        // stamp are never applied to an edited document.
        if (afterTimeStamp != beforeTimeStamp) {
            return FileModified()
        }

        DeclarativeInlayHintsPass.applyInlayData(editor, service.project, inlayData, sourceId)

        // A success lets the next stage of the chain run.
        return Ok(Unit)
    }
}
