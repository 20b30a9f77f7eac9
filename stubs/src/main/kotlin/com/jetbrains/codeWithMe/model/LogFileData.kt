// Stand-in for the host's diagnostics protocol model: a log archive sent to a client: its name and transfer id.
package com.jetbrains.codeWithMe.model

import java.util.UUID

data class LogFileData(val name: String, val uuid: UUID)
