// Stand-in for the host's UI settings: the one application instance listeners are told about.
package com.intellij.ide.ui

class UISettings {
  companion object {
    @JvmStatic val instance: UISettings = UISettings()

    /** Rich help tooltips: on unless the property ide.helptooltip.enabled is false. */
    @JvmStatic fun isIdeHelpTooltipEnabled(): Boolean = System.getProperty("ide.helptooltip.enabled") != "false"

    /** The editor's fractional metrics hint: on when the property idea.editor.fractional.metrics is true. */
    @JvmStatic fun getEditorFractionalMetricsHint(): Any =
      if (System.getProperty("idea.editor.fractional.metrics").toBoolean()) java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON
      else java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}
