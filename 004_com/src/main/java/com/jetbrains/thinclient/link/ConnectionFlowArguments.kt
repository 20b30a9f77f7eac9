package com.jetbrains.thinclient.link

import java.net.URI

/** What a connection flow starts from: the user's name and the link to connect to. */
data class ConnectionFlowArguments(val userName: String, val uri: URI)
