// Stand-in for the host's backend-control helpers: a size in the IDE's scale turned back into unscaled pixels, as the client scales itself;
// a balloon position as the protocol model has it.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.ui.scale.JBUIScale

object BeUtil {
  @JvmStatic fun descale(value: Int): Int = Math.round(value / JBUIScale.scale(1f))

  /** A balloon's position as the protocol model has it (none when none is asked for). */
  @JvmStatic fun toBePosition(position: com.intellij.openapi.ui.popup.Balloon.Position?): com.jetbrains.rd.ide.model.BeBalloonPosition? = when (position) {
    com.intellij.openapi.ui.popup.Balloon.Position.below -> com.jetbrains.rd.ide.model.BeBalloonPosition.Below
    com.intellij.openapi.ui.popup.Balloon.Position.above -> com.jetbrains.rd.ide.model.BeBalloonPosition.Above
    com.intellij.openapi.ui.popup.Balloon.Position.atLeft -> com.jetbrains.rd.ide.model.BeBalloonPosition.AtLeft
    com.intellij.openapi.ui.popup.Balloon.Position.atRight -> com.jetbrains.rd.ide.model.BeBalloonPosition.AtRight
    null -> null
  }
}
