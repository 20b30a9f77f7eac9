// Stand-in for the host's balloon listener: told when a balloon shows.
package com.intellij.openapi.ui.popup

import com.intellij.util.messages.Topic

fun interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField val TOPIC: Topic<BalloonListener> = Topic(BalloonListener::class.java)
  }
}
