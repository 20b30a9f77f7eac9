/*
 * Builds the grouped theme list for the theme picker, picking which installed themes appear from
 * whether the new UI is on and from the rider.show.all.themes registry flag. The getter gathers
 * candidates into one sequence, then splits them into four disjoint groups: plugin themes, named
 * top themes, and the remaining dark and light themes. Each group is sorted by a shared comparator
 * that puts known top names first in list order and the rest alphabetically, ignoring case. Empty
 * groups are dropped, and the rest are emitted as top, dark, light, then custom.
 */
package com.jetbrains.rider.frontend.ideaInterop.themes

import com.intellij.ide.ui.TargetUIType
import com.intellij.ide.ui.ThemeListProvider
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.ide.ui.laf.UiThemeProviderListManager
import com.intellij.ide.ui.laf.isThemeFromPlugin
import com.intellij.openapi.editor.colors.Groups
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.NewUI
import com.jetbrains.rider.frontend.RiderSharedFrontendBundle

internal class RiderThemesListProviderImpl : ThemeListProvider {
    private val darcula = "Darcula"
    private val highContrast = "High Contrast"
    /**
     * High Contrast is last in both lists, so it ranks last among top themes whichever UI is
     * active.
     */
    private val newUiTopThemes = listOf("Dark", "Light", "Light with Light Header", highContrast)
    private val classicTopThemes = listOf("Rider Dark", "Rider Light", darcula, "IntelliJ Light", highContrast)

    // Known top themes come first in their listed order, the rest follow alphabetically
    private val lafComparator = Comparator<UIThemeLookAndFeelInfo> { l1, l2 ->
        val (activeTopThemes, otherTopThemes) =
            if (NewUI.isEnabled()) newUiTopThemes to classicTopThemes else classicTopThemes to newUiTopThemes
        // An index of -1 means the name is in neither list.
        val ix1 = activeTopThemes.indexOf(l1.name).let { if (it != -1) it else otherTopThemes.indexOf(l1.name) }
        // A name in both lists, such as High Contrast, takes its position in the active UI's list. The
        // other list's position is used only when the name is absent from the active UI's list.
        val ix2 = activeTopThemes.indexOf(l2.name).let { if (it != -1) it else otherTopThemes.indexOf(l2.name) }
        when {
            // Both names are known, so the lower index wins: Dark (0) against Light (1) gives -1.
            // A name from the inactive list can tie with one from the active list; with the new UI
            // on, Rider Light and Light both get 1 and compare equal.
            ix1 != -1 && ix2 != -1 -> ix1 - ix2
            // Known names always sort before unknown ones.
            ix1 != -1 -> -1
            ix2 != -1 -> 1
            else -> l1.name.compareTo(l2.name, ignoreCase = true)
        }
    }

    /**
     * The getter rebuilds the lists on every read.
     */
    override val shownThemes: Groups<UIThemeLookAndFeelInfo>
        get() {
            val themeProviderListManager = UiThemeProviderListManager.getInstance()
            val groupInfos = ArrayList<Groups.GroupInfo<UIThemeLookAndFeelInfo>>()
            val customThemes = ArrayList<UIThemeLookAndFeelInfo>()
            val topThemes = ArrayList<UIThemeLookAndFeelInfo>()
            val darkThemes = ArrayList<UIThemeLookAndFeelInfo>()
            val lightThemes = ArrayList<UIThemeLookAndFeelInfo>()

            val newUiThemes = themeProviderListManager.getThemeListForTargetUI(TargetUIType.NEW)
            val classicUiThemes = themeProviderListManager.getThemeListForTargetUI(TargetUIType.CLASSIC)
            val unspecifiedThemes = themeProviderListManager.getThemeListForTargetUI(TargetUIType.UNSPECIFIED)

            var themes = emptySequence<UIThemeLookAndFeelInfo>()
            if (NewUI.isEnabled()) {
                // With the new UI on, Darcula is the only classic theme always shown; other
                // classic themes need the registry flag.
                themes = newUiThemes + unspecifiedThemes + classicUiThemes.filter { it.name == darcula }
                if (Registry.`is`("rider.show.all.themes")) {
                    themes += classicUiThemes.filter { it.name != darcula }
                }
            } else {
                themes = classicUiThemes + unspecifiedThemes
                if (Registry.`is`("rider.show.all.themes")) {
                    themes += newUiThemes
                }
            }

            // Plugin themes are taken first and excluded by the later filters, so a plugin theme
            // named like a top theme stays in the custom group.
            customThemes += themes.filter { it.isThemeFromPlugin }.sortedWith(lafComparator)
            if (NewUI.isEnabled()) {
                topThemes += themes.filter { newUiTopThemes.contains(it.name) && !customThemes.contains(it) }
                    .sortedWith(lafComparator)
            } else {
                topThemes += themes.filter { classicTopThemes.contains(it.name) && !customThemes.contains(it) }
                    .sortedWith(lafComparator)
            }
            // Themes not yet placed are split by isDark into the dark and light groups.
            darkThemes += themes.filter { !customThemes.contains(it) && !topThemes.contains(it) && it.isDark }
                .sortedWith(lafComparator)
            lightThemes += themes.filter { !customThemes.contains(it) && !topThemes.contains(it) && !it.isDark }
                .sortedWith(lafComparator)

            if (topThemes.isNotEmpty()) {
                // The top group has no section title.
                groupInfos += Groups.GroupInfo(topThemes)
            }
            if (darkThemes.isNotEmpty()) {
                groupInfos += Groups.GroupInfo(darkThemes, RiderSharedFrontendBundle.message("combobox.list.dark.section.title"))
            }
            if (lightThemes.isNotEmpty()) {
                groupInfos += Groups.GroupInfo(lightThemes, RiderSharedFrontendBundle.message("combobox.list.light.section.title"))
            }
            if (customThemes.isNotEmpty()) {
                groupInfos += Groups.GroupInfo(customThemes, RiderSharedFrontendBundle.message("combobox.list.custom.section.title"))
            }
            return Groups(groupInfos)
        }
}
