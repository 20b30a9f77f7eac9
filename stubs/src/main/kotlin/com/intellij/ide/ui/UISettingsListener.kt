// Stand-in for the host's listener of UI settings changes.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic

fun interface UISettingsListener {
  fun uiSettingsChanged(uiSettings: UISettings)

  companion object {
    @JvmField val TOPIC: Topic<UISettingsListener> = Topic(UISettingsListener::class.java)
  }
}
