// Stand-in for the host's installed UI themes and the manager listing them per target UI; the host (example, tests) registers the themes.
package com.intellij.ide.ui.laf

import com.intellij.ide.ui.TargetUIType
import java.util.concurrent.CopyOnWriteArrayList

/** A theme; [providerPluginId] is set when a plugin, not the IDE itself, supplies it. */
open class UIThemeLookAndFeelInfo(val name: String, val isDark: Boolean, val providerPluginId: String? = null) {
  /** The theme's id; its name unless a theme says otherwise. */
  open val id: String get() = name
  override fun toString(): String = name
}

val UIThemeLookAndFeelInfo.isThemeFromPlugin: Boolean get() = providerPluginId != null

class UiThemeProviderListManager {
  private val themes = CopyOnWriteArrayList<Pair<UIThemeLookAndFeelInfo, TargetUIType>>()

  fun register(theme: UIThemeLookAndFeelInfo, targetUI: TargetUIType) { themes.add(theme to targetUI) }

  fun getThemeListForTargetUI(targetUI: TargetUIType): Sequence<UIThemeLookAndFeelInfo> =
    themes.asSequence().filter { it.second == targetUI }.map { it.first }

  companion object {
    private val instance = UiThemeProviderListManager()
    @JvmStatic fun getInstance(): UiThemeProviderListManager = instance
  }
}
