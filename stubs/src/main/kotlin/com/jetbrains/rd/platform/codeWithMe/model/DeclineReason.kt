// Stand-in for the host's session protocol model: why the host declined a guest's connection.
package com.jetbrains.rd.platform.codeWithMe.model

enum class DeclineReason { UserDeclined, GuestLimitReached, OtherControllerLaunched }
