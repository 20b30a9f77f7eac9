// Stand-in for the host's common data keys.
package com.intellij.openapi.actionSystem

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

/**
 * Only six keys here, unlike the platform's object, which also has others, such as CARET.
 */
object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey.create("project")
  @JvmField val EDITOR: DataKey<Editor> = DataKey.create("editor")
  @JvmField val LANGUAGE: DataKey<Language> = DataKey.create("Language")
  @JvmField val VIRTUAL_FILE: DataKey<VirtualFile> = DataKey.create("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY: DataKey<Array<out VirtualFile?>> = DataKey.create("virtualFileArray")
  @JvmField val NAVIGATABLE_ARRAY: DataKey<Array<out Navigatable>> = DataKey.create("Navigatable_array")
}
