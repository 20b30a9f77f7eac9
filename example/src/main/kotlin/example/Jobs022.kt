/*
 * Registers each theme spec with the theme-list manager under its target UI type. It then creates
 * the plug-in's theme-list provider by class name and prints each group that provider shows.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.ide.ui.TargetUIType
import com.intellij.ide.ui.ThemeListProvider
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.ide.ui.laf.UiThemeProviderListManager

internal val jobs022: Map<String, (List<String>) -> Unit> = mapOf("themes" to ::themes)

/**
 * 022_themes: registers the installed themes, given as `name:dark|light:new|classic|unspecified[:plugin]`,
 * and prints the groups the theme-list provider extension shows.
 */
private fun themes(specs: List<String>) {
  val manager = UiThemeProviderListManager.getInstance()
  for (spec in specs) {
    val parts = spec.split(':')
    // A spec needs three or four colon-separated parts, e.g. "Mine:light:classic:p".
    require(parts.size in 3..4 && parts[1] in setOf("dark", "light")) { "theme spec '$spec' is not name:dark|light:new|classic|unspecified[:plugin]" }
    // The third part is uppercased to choose the TargetUIType, so "new" becomes NEW, and an
    // unknown word makes valueOf throw. A missing fourth part passes null.
    manager.register(UIThemeLookAndFeelInfo(parts[0], parts[1] == "dark", parts.getOrNull(3)), TargetUIType.valueOf(parts[2].uppercase()))
  }
  val provider: ThemeListProvider = instantiate("com.jetbrains.rider.frontend.ideaInterop.themes.RiderThemesListProviderImpl")
  // A group with no title prints as "(top)".
  for (group in provider.shownThemes.infos) println("${group.title ?: "(top)"}: ${group.items.joinToString { it.name }}")
}
