// Stand-in for the host's protocol model of one notification: title, text and kind (INFORMATION, WARNING or ERROR).
package com.jetbrains.ide.model.notifications

import java.io.Serializable

data class NotificationInfo(val title: String, val content: String, val type: String = "INFORMATION") : Serializable
