package com.jetbrains.thinclient.lux.adapter

// The adapter of a mirrored panel that is a whole window. Only its guard tokens are used here (by LaunchOnEDTLambda, the
// split-out body of LuxFrontendPanelAdapter.launchOnEDT): the build's flow guard marks, which this build does not set.
class LuxFrontendWindowAdapter {
  companion object {
    @Volatile private var tokens: IntArray? = null

    @JvmStatic fun guardTokens(): IntArray? = tokens
  }
}
