package com.jetbrains.thinclient.reconnect

/** The target the reconnect loop connects to: the connection settings. */
typealias ProductProperty = ConnectionSettings
