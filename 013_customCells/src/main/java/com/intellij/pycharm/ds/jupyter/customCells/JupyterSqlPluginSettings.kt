package com.intellij.pycharm.ds.jupyter.customCells

/**
 * Whether notebooks get SQL cells (their toolbars); on unless turned off.
 */
object JupyterSqlPluginSettings {
  @Volatile
  var isEnabled: Boolean = true
}
