package com.jetbrains.thinclient.link

/** A message to [LinkConnectionLoop]: connect to a link ([LinkConnectionLoop.NewConnection]) or drop the connection ([LinkConnectionLoop.Disconnect]). */
sealed interface LinkMessage
