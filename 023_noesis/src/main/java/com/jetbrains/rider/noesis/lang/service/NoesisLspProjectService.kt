/*
 * Debounces requests to restart the Noesis language server for one project. Each queueRestart call
 * adds the same Update to a merging queue with a 1000 ms delay, and the timer restarts on every
 * add. For example, calls at 0 ms, 400 ms and 900 ms produce a single restart at about 1900 ms.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update

import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.PROJECT)
class NoesisLspProjectService(val project: Project) {

    var isScheduled: AtomicBoolean = AtomicBoolean(false)

    private val mergingUpdateQueue = MergingUpdateQueue(
        "NoesisLspProjectServiceMergingUpdateQueue",
        1000,
        true,
        null
    ).setRestartTimerOnAdd(true)

    /**
     * Reusing one Update instance lets queued requests merge, so at most one restart is pending at
     * a time.
     */
    private val mergingUpdateQueueAction = object : Update("restartServerIfNeeded") {
        override fun run() {
            restartServer()
        }
    }

    fun queueRestart() {
        mergingUpdateQueue.queue(mergingUpdateQueueAction)
    }

    private fun restartServer() {
        thisLogger().info("stopAndRestartIfNeeded")
        // Stops this provider's running servers and lets the LSP manager start them again if the
        // provider still applies.
        LspServerManager.getInstance(project).stopAndRestartIfNeeded(
            NoesisLspServerSupportProvider::class.java
        )
    }

    companion object {
        fun getInstance(project: Project): NoesisLspProjectService {
            return project.service()
        }
    }
}
