// Stand-in for the host's registry of file editor providers: the providers (registered by plug-ins) that accept a file.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class FileEditorProviderManager {
  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> =
    EP_NAME.extensionList.filter { runCatching { it.accept(project, file) }.getOrDefault(false) }

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<FileEditorProvider> = ExtensionPointName("com.intellij.fileEditorProvider")
    private val instance = FileEditorProviderManager()
    @JvmStatic fun getInstance(): FileEditorProviderManager = instance
  }
}
