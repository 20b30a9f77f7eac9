// Stand-in for the host's UI settings: the one application instance listeners are told about.
package com.intellij.ide.ui

class UISettings {
  companion object {
    @JvmStatic val instance: UISettings = UISettings()
  }
}
