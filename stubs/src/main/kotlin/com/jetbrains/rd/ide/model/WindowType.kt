// Stand-in for the host's protocol model of the external application window host: where a new window of the process is shown.
package com.jetbrains.rd.ide.model

enum class WindowType { ToolWindow, DocumentWindow, ModalWindow }
