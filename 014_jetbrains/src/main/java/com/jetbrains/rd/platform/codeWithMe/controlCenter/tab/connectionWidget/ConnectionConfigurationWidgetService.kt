package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

/** Whether the connection widget is offered (internal mode) and whether its settings are in force; a change is published on [ConnectionConfigurationWidgetInternalListener.TOPIC]. */
@Service
class ConnectionConfigurationWidgetService {
  val isAvailable: Boolean get() = ApplicationManager.getApplication().isInternal

  @Volatile private var enabled = false

  var isEnabled: Boolean
    get() = enabled
    set(value) {
      if (enabled == value) return
      enabled = value
      ApplicationManager.getApplication().messageBus.syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(value)
    }
}
