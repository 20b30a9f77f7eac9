// Stand-in for the host's protocol model of the split IDE: clipboard content passed between the sides: its text, the files it offers, whether it was copied inside the IDE.
package com.jetbrains.rd.ide.model

data class ClipboardContent(val text: String, val remoteFiles: List<RemoteFileAddress>, val internal: Boolean)
