// Stand-in for the host's protocol model of the external application window host: the states of an external application.
package com.jetbrains.rd.ide.model

enum class RemoteApplicationState { NotStarted, Starting, Started, Terminated }
