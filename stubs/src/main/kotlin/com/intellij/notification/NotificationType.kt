// Stand-in for the host's kinds of notification.
package com.intellij.notification

enum class NotificationType { INFORMATION, WARNING, ERROR, IDE_UPDATE }
