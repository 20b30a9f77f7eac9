package com.intellij.lang.typescript.editing

import com.intellij.lang.typescript.compiler.TypeScriptServiceHolder
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.InlayHintItem
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import kotlinx.coroutines.CoroutineScope

internal class ProcessRequestServiceHints(
    private val service: TypeScriptServiceInlayHintsService,
    private val psiFile: PsiFile,
    private val textRange: TextRange,
) {

    /**
     * Null when no compiler service is found for the file's virtual file; otherwise whatever the
     * service returns for textRange.
     */
    suspend operator fun invoke(scope: CoroutineScope): Array<InlayHintItem>? {
        val compilerService = TypeScriptServiceHolder.getForFile(service.project, psiFile.virtualFile)
            ?: return null
        return compilerService.getInlayHints(psiFile, textRange)
    }
}
