// Stand-in for the host's protocol model of the external application window host: a message the IDE sends to a window of the process.
package com.jetbrains.rd.ide.model

import java.io.Serializable

abstract class ExternalAppClientMessage : Serializable
