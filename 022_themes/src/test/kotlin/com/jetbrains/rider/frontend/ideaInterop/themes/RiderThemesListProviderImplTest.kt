/*
 * Checks how RiderThemesListProviderImpl groups the themes of the shared
 * UiThemeProviderListManager. The new UI is the default; the classic UI is selected with
 * ide.experimental.ui=false; rider.show.all.themes adds the new UI themes to the classic list.
 * Eight themes are registered once across the NEW, CLASSIC and UNSPECIFIED targets.
 */
package com.jetbrains.rider.frontend.ideaInterop.themes

import com.intellij.ide.ui.TargetUIType
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.ide.ui.laf.UiThemeProviderListManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RiderThemesListProviderImplTest {
  init {
    val manager = UiThemeProviderListManager.getInstance()
    // The manager is shared between test instances, so the themes are registered only while the
    // NEW list is still empty; otherwise the second test would add duplicates.
    if (manager.getThemeListForTargetUI(TargetUIType.NEW).none()) {
      manager.register(UIThemeLookAndFeelInfo("Light", false), TargetUIType.NEW)
      manager.register(UIThemeLookAndFeelInfo("Nord", true), TargetUIType.NEW)
      manager.register(UIThemeLookAndFeelInfo("Dark", true), TargetUIType.NEW)
      // The only theme given a third argument; both tests expect it under Custom.
      manager.register(UIThemeLookAndFeelInfo("Dracula", true, "org.dracula"), TargetUIType.NEW)
      manager.register(UIThemeLookAndFeelInfo("Darcula", true), TargetUIType.CLASSIC)
      manager.register(UIThemeLookAndFeelInfo("Rider Light", false), TargetUIType.CLASSIC)
      manager.register(UIThemeLookAndFeelInfo("High Contrast", true), TargetUIType.UNSPECIFIED)
      manager.register(UIThemeLookAndFeelInfo("solarized", false), TargetUIType.UNSPECIFIED)
    }
  }

  /**
   * Clears both flags so one test's UI mode does not leak into the next.
   */
  @AfterEach
  fun clearFlags() {
    System.clearProperty("ide.experimental.ui")
    System.clearProperty("rider.show.all.themes")
  }

  /**
   * Each group becomes its title, or "top" when it has none, paired with its theme names in shown
   * order.
   */
  private fun shown() = RiderThemesListProviderImpl().shownThemes.infos.map { (it.title ?: "top") to it.items.map { t -> t.name } }

  @Test
  fun `new UI groups top, dark, light and custom themes, with only Darcula of the classic ones`() {
    assertEquals(
      listOf("top" to listOf("Dark", "Light", "High Contrast"), "Dark" to listOf("Darcula", "Nord"),
             "Light" to listOf("solarized"), "Custom" to listOf("Dracula")),
      shown())
  }

  @Test
  fun `classic UI puts its own top themes in listed order and the flag adds the new UI themes`() {
    System.setProperty("ide.experimental.ui", "false")
    // Under the classic UI, the new UI themes are hidden and Rider Light leads the top group.
    assertEquals(listOf("top" to listOf("Rider Light", "Darcula", "High Contrast"), "Light" to listOf("solarized")), shown())
    // With the flag on, the new UI themes join the Dark, Light and Custom groups; the top group
    // stays the classic one.
    System.setProperty("rider.show.all.themes", "true")
    assertEquals(
      listOf("top" to listOf("Rider Light", "Darcula", "High Contrast"), "Dark" to listOf("Dark", "Nord"),
             "Light" to listOf("Light", "solarized"), "Custom" to listOf("Dracula")),
      shown())
  }
}
