package com.jetbrains.dotCommon.externalAppToolWindow.actions

/**
 * The ids under which RemoteActionDataContext hands an action the application model and the process lifetime.
 */
object ActionDataContextConstants {
  const val riderAppModel = "RemoteApplication.AppModel"
  const val processLifetime = "RemoteApplication.ProcessLifetime"
}
