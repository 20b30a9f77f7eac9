// Stand-in for the host's protocol model of file transfer: the name and transfer id of a file sent to a client.
package com.jetbrains.rd.ide.model

import java.util.UUID

data class FileTransmissionRequest(val name: String, val uuid: UUID)
