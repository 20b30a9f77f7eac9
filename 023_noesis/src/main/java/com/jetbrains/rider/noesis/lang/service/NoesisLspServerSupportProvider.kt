/*
 * Starts the Noesis language server for .xaml files once three conditions hold: an announced
 * server exists, the LSP setting is enabled, and the project is a Noesis project. Opening the
 * first .xaml file schedules, once per project, a background subscription that reacts to new
 * server announcements and to changes of the setting. Each reaction calls scheduleStartIfNeeded,
 * which queues a restart through the project service when all conditions hold. Turning the setting
 * off ends the watcher's lifetime and stops this provider's servers.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.platform.lsp.api.LspServerSupportProvider
import com.intellij.platform.lsp.api.LspServerSupportProvider.LspServerStarter
import com.intellij.platform.lsp.api.lsWidget.LspServerWidgetItem
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rd.util.threading.coroutines.async
import com.jetbrains.rider.noesis.NoesisIcons
import com.jetbrains.rider.noesis.NoesisProjectLifetimeService
import com.jetbrains.rider.noesis.preview.NoesisPreviewer
import com.jetbrains.rider.noesis.settings.NoesisPluginSettings
import com.jetbrains.rider.noesis.settings.NoesisPluginSettingsPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Suppress("UnresolvedPluginConfigReference")
internal class NoesisLspServerSupportProvider : LspServerSupportProvider {
    /**
     * Fetched once when the provider is created and reused for every project it handles.
     */
    private val settings = NoesisPluginSettings.getInstance()

    /**
     * Gives the widget entry the Noesis logo and a link to the plugin settings page.
     */
    override fun createLspServerWidgetItem(lspServer: LspServer, currentFile: VirtualFile?): LspServerWidgetItem? {
        return NoesisLspServerWidgetItem(
            lspServer,
            currentFile,
            NoesisIcons.Icons.Logo,
            NoesisPluginSettingsPage::class.java
        )
    }

    override fun fileOpened(project: Project, file: VirtualFile, serverStarter: LspServerStarter) {
        if (file.extension == "xaml") {
            Logger.getInstance(NoesisLspServerSupportProvider::class.java)
                .trace("NoesisLSP: file.extension == \"xaml\", current thread: ${Thread.currentThread().name}")
            val pluginLifetime = NoesisProjectLifetimeService.getLifetime(project)
            // compareAndSet lets only the first caller set up the subscriptions, even if several
            // .xaml files open at the same time.
            if (NoesisLspProjectService.getInstance(project).isScheduled.compareAndSet(false, true)) {
                Logger.getInstance(NoesisLspServerSupportProvider::class.java)
                    .trace("NoesisLSP: isScheduled")

                @Suppress("OPT_IN_USAGE")
                pluginLifetime.async(Dispatchers.IO) {
                    val isNoesis = NoesisPreviewer.getInstance(project).isNoesis

                    // The subscriptions are made only once isNoesis becomes true, and they are
                    // bound to the plugin lifetime.
                    isNoesis.whenTrue(
                        pluginLifetime
                    ) {
                        adviseNotNull_server(project, pluginLifetime, this)
                    }
                }

            }

            // Even after scheduling, the server starts here only if allReady passes; otherwise
            // starting is left to scheduleStartIfNeeded.
            if (!allReady(project)) return

            Logger.getInstance(NoesisLspServerSupportProvider::class.java).info("ensureServerStarted")
            // The descriptor gets a supplier rather than a fixed server, so it reads the watcher's
            // current announcement each time it is asked.
            serverStarter.ensureServerStarted(NoesisLspServerDescriptor(project) {
                // Placeholder reported while no announced server is available
                val defaultServer = NoesisLspServer(-1, "Disconnected", 0, false)
                // Checking disposal first avoids requesting the watcher service from a disposed
                // project.
                if (project.isDisposed) {
                    defaultServer
                } else {
                    NoesisUdpAnnouncementWatcher.getService(project).myServer.value ?: defaultServer
                }
            })
        }
    }

    /**
     * All three must hold. enableLsp is compared with true because its value may be null.
     */
    private fun allReady(project: Project): Boolean {
        return NoesisUdpAnnouncementWatcher.getService(project).myServer.value != null &&
                settings.enableLsp.value == true &&
                NoesisPreviewer.getInstance(project).isNoesis.value
    }

    /**
     * Returns without doing anything unless allReady passes; otherwise it queues a restart through
     * the project service instead of starting the server directly.
     */
    fun scheduleStartIfNeeded(project: Project) {
        Logger.getInstance(NoesisLspServerSupportProvider::class.java).trace("NoesisLSP: scheduleStartIfNeeded")
        val lspProjectService = NoesisLspProjectService.getInstance(project)
        if (!allReady(project)) {
            Logger.getInstance(NoesisLspServerSupportProvider::class.java).trace("NoesisLSP: !allReady")
            return
        }

        lspProjectService.queueRestart()
    }

    private fun adviseNotNull_server(
        project: Project,
        pluginLifetime: Lifetime,
        scope: CoroutineScope,
    ) {
        // Each non-null announcement repeats the readiness check, so a newly found server can lead
        // to a start.
        NoesisUdpAnnouncementWatcher.getService(project).myServer.adviseNotNull(
            pluginLifetime
        ) { server ->
            Logger.getInstance(CoroutineScope::class.java)
                .trace("NoesisLSP: myServer ${server}")

            scheduleStartIfNeeded(project)
        }

        Logger.getInstance(CoroutineScope::class.java)
            .trace("NoesisLSP: subscribing enableLsp.adviseNotNull")
        // Keeps at most one watcher lifetime alive; next() ends the previous one before it creates
        // a new one.
        val watcherLifetimes = SequentialLifetimes(pluginLifetime)
        settings.enableLsp.adviseNotNull(
            pluginLifetime
        ) { enable: Boolean ->
            Logger.getInstance(CoroutineScope::class.java)
                .trace("NoesisLSP: enableLsp ${enable}")
            // A fresh nested lifetime on every enable. On enable, the watcher is initialized with
            // it.
            if (enable) {
                // Enabling twice in a row ends the earlier watcher lifetime first, so the watcher
                // is initialized with the newest lifetime only.
                val lifetime = watcherLifetimes.next()
                NoesisUdpAnnouncementWatcher.getService(project).initializeIfNeeded(lifetime)
                scheduleStartIfNeeded(project)
            } else {
                // Disabling ends the current watcher lifetime and then stops the servers
                // registered under this provider in the project.
                watcherLifetimes.terminateCurrent()
                LspServerManager.getInstance(project)
                    .stopServers(NoesisLspServerSupportProvider::class.java)
            }
        }
    }
}
