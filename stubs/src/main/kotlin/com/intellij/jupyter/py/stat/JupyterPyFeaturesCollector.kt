// Stand-in for the Python notebook plugin's usage statistics: each event is written to the debug log.
package com.intellij.jupyter.py.stat

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.projectRoots.Sdk

object JupyterPyFeaturesCollector {
  private val log = Logger.getInstance(JupyterPyFeaturesCollector::class.java)

  @JvmStatic fun sdkIsUsedForJupyter(sdk: Sdk) = log.debug("SDK used for Jupyter: ${sdk.name}")
}
