/*
 * Supplies project-view selection data to backend actions. It reads a client project session and a
 * project-view selection from the snapshot, then fills the sink with the IDE view, the clipboard
 * and delete providers, and lazily computed navigatables, files, PSI elements, the paste target
 * and module contexts. The local helpers nodes and psiItems read the selection again on each call
 * and turn an empty result into null, so the lazy keys give no value. Copy, cut, paste and delete
 * providers are set only when the client has file write access.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

@Suppress("UnstableApiUsage")
class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // Without a session or a selection, no key is written to the sink at all.
    val projectSession = snapshot[BackendDataKeys.PROJECT_SESSION] as? ClientProjectSession ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] as? BackendProjectViewSelection ?: return

    // Returns null instead of calling getter when the session lacks file write access, so the
    // provider key is set to null.
    fun <T> withCheckingPermissions(getter: () -> T): T? {
      val instance = ClientPermissionManager.getInstance(projectSession)
      if (!instance.hasFileWriteAccess()) {
        return null
      }
      return getter()
    }

    // Lookup order: the value itself if it is a file-system item; for any other PSI element, its
    // containing file is returned straight from the function; only values that are neither fall
    // back to the node's virtual file.
    fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
      return node.value as? PsiFileSystemItem
             ?: (node.value as? PsiElement)?.let { return it.containingFile }
             ?: (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem(node.project, it) }
    }

    // Only ProjectViewNode entries are kept. An empty selection becomes null, so every key built
    // on it yields null rather than an empty array.
    fun nodes() = selection.getNodes(projectSession).filterIsInstance<ProjectViewNode<*>>().ifEmpty { null }

    fun psiItems() = nodes()?.mapNotNull { findPsiFileSystemItem(it) }?.ifEmpty { null }

    val project = projectSession.project
    // The delegator is given a fresh panel and asks psiItems for the selection whenever its
    // providers need the selected elements.
    val copyPasteDelegator = object : CopyPasteDelegator(project, JPanel()) {
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> =
        psiItems()?.toTypedArray() ?: emptyArray()
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView(::psiItems)
    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions { copyPasteDelegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions { copyPasteDelegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions { copyPasteDelegator.pasteProvider }
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions { BackendProjectViewDeleteElementProvider }

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) {
      nodes()?.map { it as Navigatable }?.toTypedArray()
    }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems()?.map { it.virtualFile }?.toTypedArray()
    }
    // With two selected files, only the first file's virtual file is reported.
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      psiItems()?.firstOrNull()?.virtualFile
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      nodes()?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT) {
      nodes()?.firstNotNullOfOrNull { it.value as? PsiElement }
    }

    // Prefer a selected directory, otherwise the directory of the first selected file
    fun findPasteTargetPsi(): PsiElement? =
      psiItems()?.filterIsInstance<PsiDirectory>()?.firstOrNull()
      ?: psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }

    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT, ::findPasteTargetPsi)
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      // Set only when every selected item maps to the same module: items in modules A, A and B
      // give [A, B] after distinct, so singleOrNull returns null.
      psiItems()?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }?.distinct()?.singleOrNull()
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      // A module context is computed only when exactly one node is selected.
      nodes()?.singleOrNull()?.let { moduleContext(project, it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      // With no nodes, moduleContexts receives an empty array instead of null.
      val values = nodes()?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()
      moduleContexts(project, values).toTypedArray()
    }

    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      nodes()?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
    }
  }
}
