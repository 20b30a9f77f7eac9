// Stand-in for the host's local user settings of remote development: the user name shown to others (the system user until set).
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile private var userName: String? = null

  @JvmStatic fun getUserName(): String = userName ?: System.getProperty("user.name")

  @JvmStatic fun setUserName(name: String) { userName = name }
}
