/*
 * On server stop, tells the project's announcement watcher that its client disconnected, skipping
 * this once the project is disposed, then runs the default handling.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.openapi.project.Project
import com.intellij.platform.lsp.api.LspServerListener

class NoesisLspServerListener(val project: Project) : LspServerListener {
    override fun serverStopped(shutdownNormally: Boolean) {
        if (!project.isDisposed) {
            NoesisUdpAnnouncementWatcher.getService(project).onClientDisconnected()
        }

        @Suppress("deprecation")
        super.serverStopped(shutdownNormally)
    }
}
