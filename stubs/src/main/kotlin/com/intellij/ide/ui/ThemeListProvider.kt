// Stand-in for the host's theme-list extension point and the UI kind a theme targets.
package com.intellij.ide.ui

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.editor.colors.Groups

enum class TargetUIType { NEW, CLASSIC, UNSPECIFIED }

interface ThemeListProvider {
  val shownThemes: Groups<UIThemeLookAndFeelInfo>
}
