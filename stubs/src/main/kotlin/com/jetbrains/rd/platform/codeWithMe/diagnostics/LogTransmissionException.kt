// Stand-in for the host's diagnostics: logs that could not be fetched from a client.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

class LogTransmissionException(message: String) : Exception(message)
