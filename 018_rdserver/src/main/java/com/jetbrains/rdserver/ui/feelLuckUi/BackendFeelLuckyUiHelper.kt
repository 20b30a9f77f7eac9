package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service

/**
 * The UI interactions of a client session's actions: while an action runs under a marker, the UI it shows is attributed to that marker;
 * component popups are shown only where they are allowed.
 */
@Service
class BackendFeelLuckyUiHelper {
  private val currentMarker = ThreadLocal<FeelLuckyUiMarker?>()
  private val componentPopupsAllowed = ThreadLocal.withInitial { false }

  /** The marker of the action running on this thread (none outside one). */
  val activeMarker: FeelLuckyUiMarker? get() = currentMarker.get()

  val isComponentPopupAllowed: Boolean get() = componentPopupsAllowed.get()

  fun <T> executeWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> T): T {
    val previous = currentMarker.get()
    currentMarker.set(marker)
    try {
      return action()
    }
    finally {
      currentMarker.set(previous)
    }
  }

  /** Runs [action] under [marker] unless another marker is active already (then it does not run). */
  fun <T> tryExecuteWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> T): T? =
    if (currentMarker.get() != null) null else executeWithUiInteractionMarker(marker, action)

  fun <T> allowComponentPopup(action: () -> T): T {
    val previous = componentPopupsAllowed.get()
    componentPopupsAllowed.set(true)
    try {
      return action()
    }
    finally {
      componentPopupsAllowed.set(previous)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
