// Stand-in for the host's listener of UI theme switches.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic

fun interface LafManagerListener {
  fun lookAndFeelChanged(source: LafManager)

  companion object {
    @JvmField val TOPIC: Topic<LafManagerListener> = Topic(LafManagerListener::class.java)
  }
}
