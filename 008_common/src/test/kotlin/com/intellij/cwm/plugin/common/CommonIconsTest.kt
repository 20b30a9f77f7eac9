/*
 * Paints icons into ARGB images and checks single pixels. It covers the circle's size and fill,
 * where the followed and full sync icons draw along the bottom, the new UI full sync ring, and the
 * balloon ids listed for statistics.
 */
package com.intellij.cwm.plugin.common

import com.intellij.cwm.plugin.common.control.icons.CircleIcon
import com.intellij.cwm.plugin.common.control.icons.FollowedIcon
import com.intellij.cwm.plugin.common.control.icons.FullSyncIcon
import com.intellij.cwm.plugin.common.statistics.CwmBalloonIdsHolder
import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.JPanel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CommonIconsTest {
  /**
   * Draws at (margin, margin) on an image enlarged by the margin on every side. Untouched pixels
   * stay 0, fully transparent.
   */
  private fun paint(icon: Icon, margin: Int = 0): BufferedImage =
    BufferedImage(icon.iconWidth + 2 * margin, icon.iconHeight + 2 * margin, BufferedImage.TYPE_INT_ARGB).also {
      val g = it.createGraphics()
      icon.paintIcon(JPanel(), g, margin, margin)
      g.dispose()
    }

  @Test
  fun `a circle fills its inset square in the user's color, gray without one`() {
    val red = paint(CircleIcon(Color.RED, 12, 2))
    // Size 12 with inset 2 gives 16 by 16, so the inset is added on both sides.
    assertEquals(16 to 16, red.width to red.height)
    // The center is filled and the corner is left transparent.
    assertEquals(Color.RED.rgb, red.getRGB(8, 8))
    assertEquals(0, red.getRGB(0, 0))
    assertEquals(Color.GRAY.rgb, paint(CircleIcon(null, 12, 2)).getRGB(8, 8))
  }

  @Test
  fun `the followed icon draws three bars and the full sync icon one line along the bottom, where the icon is placed`() {
    val followed = paint(FollowedIcon.create().also { it.color = Color.BLUE })
    assertEquals(16 to 24, followed.width to followed.height)
    // On the bottom row, y 23, x 1, 7 and 13 are blue while 5 and 11 are not: three bars with
    // gaps.
    assertEquals(listOf(true, false, true, false, true), listOf(1, 5, 7, 11, 13).map { followed.getRGB(it, 23) == Color.BLUE.rgb })
    val fullSync = paint(FullSyncIcon.create().also { it.color = Color.BLUE })
    // Every bottom-row pixel is blue for full sync, while (8, 20) above it stays empty.
    assertEquals((0 until 16).map { Color.BLUE.rgb }, (0 until 16).map { fullSync.getRGB(it, 23) })
    assertEquals(0, fullSync.getRGB(8, 20))
    // With a margin of 4, (5, 27) is the bottom row's second pixel, so both icons draw at the
    // offset they are painted at.
    assertEquals(listOf(Color.BLUE.rgb, Color.BLUE.rgb), listOf(FollowedIcon.create(), FullSyncIcon.create()).map { icon ->
      paint(icon.also { it.color = Color.BLUE }, margin = 4).getRGB(5, 27)
    })
  }

  @Test
  fun `the new UI full sync icon rings the circle with a solid line, the followed one ends in the hidden string table`() {
    val icon = FullSyncIcon.createNewUi().also { it.color = Color.GREEN }
    assertEquals(20 to 20, icon.iconWidth to icon.iconHeight)
    val image = paint(icon, margin = 6)
    // Green is expected at y 2, inside the 6-pixel margin above the icon, and transparent at the
    // center: a ring, not a disc.
    assertEquals(Color.GREEN.rgb, image.getRGB(image.width / 2, 2))
    assertEquals(0, image.getRGB(image.width / 2, image.height / 2))
    assertThrows<LinkageError> { paint(FollowedIcon.createNewUi(), margin = 6) }
  }

  @Test
  fun `every display id is listed for the statistics`() {
    // The expected list is the DisplayId values of CommonNotifications in declaration order.
    assertEquals(listOf("cwm.following.request", "cwm.following.retarget"), CwmBalloonIdsHolder().getBalloonIds())
  }
}
