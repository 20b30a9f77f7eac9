// Stand-in for the host's answer to "a process is still running": stop it, let it go on, or cancel.
package com.intellij.ide

enum class ProcessCloseConfirmation { TERMINATE, DETACH, CANCEL }
