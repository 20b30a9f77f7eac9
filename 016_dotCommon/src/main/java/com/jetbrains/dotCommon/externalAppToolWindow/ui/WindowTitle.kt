package com.jetbrains.dotCommon.externalAppToolWindow.ui

/**
 * The title of a window of the external application [appName], with the path of its icon (none when null).
 */
data class WindowTitle(val appName: String, val title: String, val icon: String?)
