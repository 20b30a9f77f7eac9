// Stand-in for the host's common data keys.
package com.intellij.openapi.actionSystem

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey.create("project")
  @JvmField val EDITOR: DataKey<Editor> = DataKey.create("editor")
  @JvmField val LANGUAGE: DataKey<Language> = DataKey.create("Language")
}
