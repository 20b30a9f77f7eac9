/*
 * Starts a managed Jupyter server process for a module's Python SDK, tracks its lifecycle as a
 * JupyterServerState and hands out the resulting connection parameters through a one-shot
 * deferred. startServer resolves the SDK and builds the target command line. It then creates a
 * JupyterManagedServerProcessHandler whose init, termination and error callbacks lead back into
 * this class, and starts it on the EDT. Each state assignment goes through the state setter, which
 * notifies the registered listeners synchronously. The deferred settles once: with parameters on a
 * successful init, or exceptionally on an error, an exit or a failed start; stopOrDetach cancels
 * it before terminating or detaching the process.
 */
package com.intellij.jupyter.py.connections.managed.server

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.ide.ProcessCloseConfirmation
import com.intellij.jupyter.core.core.api.NotebookDisposable
import com.intellij.jupyter.core.jupyter.connections.JupyterConnectionParameters
import com.intellij.jupyter.core.jupyter.connections.auth.token.JupyterTokenAuthParams
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterManagedPackageInstallException
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterManagedServerExited
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterNoSdkInstalledException
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterUnsupportedSdkException
import com.intellij.jupyter.core.jupyter.connections.fus.JupyterConnectionsCollector.logManagedServerStart
import com.intellij.jupyter.core.jupyter.connections.fus.JupyterManagedStartResult
import com.intellij.jupyter.core.jupyter.connections.managed.JupyterManagedServerProcessHandler
import com.intellij.jupyter.core.jupyter.connections.managed.JupyterRuntimeManagedServerInfo
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerFinished
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerStarted
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerStarting
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerState
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerStopped
import com.intellij.jupyter.core.jupyter.connections.runtime.JupyterHttpParams
import com.intellij.jupyter.core.jupyter.connections.settings.config.JupyterManagedServerConfig
import com.intellij.jupyter.core.jupyter.editor.outputs.webOutputs.appBasedApi.scriptLoader.utils.launchEdt
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerExecution
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerStateListener
import com.intellij.jupyter.py.stat.JupyterPyFeaturesCollector
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.jetbrains.python.run.PythonInterpreterTargetEnvironmentFactory
import com.jetbrains.python.sdk.getPythonSdk
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * Each instance holds a single CompletableDeferred, so once it has completed, the results of any
 * later start are ignored.
 */
class JupyterServerExecutionImpl : JupyterServerExecution {

    /**
     * Set only after the handler is built in internalStartServer; if the start fails earlier it
     * stays null, and stopOrDetach then returns an already-completed job.
     */
    private var managedConnectionHandler: JupyterManagedServerProcessHandler? = null

    /**
     * The first of success, error, exit or cancel decides the outcome, and later complete calls
     * have no effect; for example, a termination after a successful init leaves the parameters in
     * place.
     */
    private val _connectionFuture = CompletableDeferred<JupyterConnectionParameters>()
    val connectionDeferred: Deferred<JupyterConnectionParameters>
        get() = _connectionFuture

    @Volatile
    override var state: JupyterServerState = JupyterServerStopped
        internal set(value) {
            field = value
            notifyStateListeners(value)
        }

    /**
     * The state is set before the deferred completes, so listeners see JupyterServerStarted before
     * any awaiter of connectionDeferred is resumed.
     */
    private fun setJupyterServerStartedState(connectionParameters: JupyterConnectionParameters) {
        state = JupyterServerStarted(connectionParameters)
        _connectionFuture.complete(connectionParameters)
    }

    /**
     * Leaves the state untouched; it is used when no parameters can be produced while the process
     * may still be running.
     */
    private fun setRetrieveConnectionParametersException(e: Exception) {
        _connectionFuture.completeExceptionally(e)
    }

    /**
     * Wraps the cause, if any, with the handler in JupyterManagedServerExited; the state still
     * becomes JupyterServerFinished even when the deferred already holds parameters and ignores
     * this exception.
     */
    private fun setJupyterServerFinishedState(exception: Throwable? = null, handler: JupyterManagedServerProcessHandler? = null) {
        state = JupyterServerFinished
        val e = if (exception != null) {
            JupyterManagedServerExited(handler, exception)
        } else JupyterManagedServerExited(handler)

        _connectionFuture.completeExceptionally(e)
    }

    /**
     * Listeners are called in registration order, and this class offers no way to remove one.
     */
    private var stateListeners = mutableListOf<JupyterServerStateListener>()

    override fun addStateListener(listener: JupyterServerStateListener) {
        stateListeners.add(listener)
    }

    private fun notifyStateListeners(newState: JupyterServerState) {
        for (listener in stateListeners) {
            listener.stateChanged(newState)
        }
    }

    /**
     * Returns once the handler is created and startNotify is scheduled, not when the server is
     * ready. Each failure before that point is logged with its own start result and ends as
     * JupyterServerFinished plus an exceptional deferred. CancellationException is rethrown
     * untouched so that coroutine cancellation still propagates.
     */
    suspend fun startServer(
        managedServerConfiguration: JupyterRuntimeManagedServerInfo,
        settings: JupyterManagedServerConfig,
        onBeforeStartNotify: (JupyterManagedServerProcessHandler) -> Unit,
        onServerInit: (connectionParameters: JupyterConnectionParameters) -> Unit,
        onServerTerminated: () -> Unit,
    ) {
        try {
            internalStartServer(managedServerConfiguration, settings, onServerInit, onServerTerminated, onBeforeStartNotify)
        }
        catch (e: JupyterManagedPackageInstallException) {
            logManagedServerStart(JupyterManagedStartResult.PACKAGE_INSTALL_FAILED)
            setJupyterServerFinishedState(e)
        }
        catch (e: JupyterNoSdkInstalledException) {
            logManagedServerStart(JupyterManagedStartResult.NO_PROJECT_SDK)
            setJupyterServerFinishedState(e)
        }
        catch (e: JupyterUnsupportedSdkException) {
            logManagedServerStart(JupyterManagedStartResult.UNSUPPORTED_SDK)
            setJupyterServerFinishedState(e)
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Throwable) {
            logManagedServerStart(JupyterManagedStartResult.UNKNOWN_ERROR)
            Logger.getInstance(JupyterServerExecutionImpl::class.java).error("Jupyter server start error.", e)
            setJupyterServerFinishedState(e)
        }
    }

    private suspend fun internalStartServer(
        managedServerConfiguration: JupyterRuntimeManagedServerInfo,
        settings: JupyterManagedServerConfig,
        onServerInit: (JupyterConnectionParameters) -> Unit,
        onServerTerminated: () -> Unit,
        onBeforeStartNotify: (JupyterManagedServerProcessHandler) -> Unit,
    ) {
        // Uses the current thread's progress indicator if there is one, otherwise a throwaway
        // EmptyProgressIndicator.
        val startupProgressIndicator = getProgressIndicator()
        val project = managedServerConfiguration.module.project
        // The module SDK takes priority over the project SDK; with neither, the exception leads to
        // the NO_PROJECT_SDK branch of startServer.
        val sdk = getPythonSdk(managedServerConfiguration.module)
            ?: getPythonSdk(project)
            ?: throw JupyterNoSdkInstalledException()
        val targetRequest = PythonInterpreterTargetEnvironmentFactory.findPythonTargetInterpreter(sdk, project)
            .targetEnvironmentRequest

        val (targetEnvironment, targetCommandLine) = createJupyterStartCommandLine(
            targetRequest,
            startupProgressIndicator,
            managedServerConfiguration,
            settings,
            sdk,
            project
        )
        // This runs only after the command line is built, so a failure while building it moves the
        // state from Stopped straight to Finished. onServerTerminated relies on this value to
        // detect an exit before init.
        state = JupyterServerStarting

        // The lambdas route the handler's callbacks into this class's private methods, which in
        // turn call the caller's callbacks of the same purpose.
        val processHandler = JupyterManagedServerProcessHandler(
            targetEnvironment,
            targetCommandLine,
            startupProgressIndicator,
            { processHandler -> onServerInit(processHandler, settings, sdk, onServerInit) },
            { processHandler, _ -> onServerTerminated(processHandler, project, onServerTerminated) },
            { exception, processHandler -> onServerError(exception, project, processHandler) }
        )

        managedConnectionHandler = processHandler
        ProcessTerminatedListener.attach(processHandler, managedServerConfiguration.module.project)

        // onBeforeStartNotify runs on the EDT before startNotify, giving the caller a point to act
        // on the handler before its output and callbacks begin.
        launchEdt {
            onBeforeStartNotify(processHandler)
            processHandler.startNotify()
        }
    }

    /**
     * Cancels the deferred first, so awaiters still waiting for a result see cancellation. Without
     * a handler it returns a completed Deferred. Otherwise the work runs on Dispatchers.IO in the
     * application-wide scope: TERMINATE kills the process and waits for it to end, and any other
     * decision detaches it, leaving it running.
     */
    fun stopOrDetach(decision: ProcessCloseConfirmation): Job {
        _connectionFuture.cancel()
        return managedConnectionHandler?.let { processHandler ->
            NotebookDisposable.forApp.async(Dispatchers.IO) {
                if (processHandler.isProcessTerminated) {
                    return@async
                }
                if (decision == ProcessCloseConfirmation.TERMINATE) {
                    val stopped = CompletableFuture<Boolean?>()
                    // Makes destroyProcess skip the soft-termination attempt and kill the process
                    // directly.
                    processHandler.setShouldKillProcessSoftly(false)
                    // The listener is registered before the second isProcessTerminated check, so a
                    // termination that happens between the first check and the registration still
                    // completes the future instead of leaving stopped.get() blocked.
                    processHandler.addProcessListener(object : ProcessListener {
                        override fun processTerminated(event: ProcessEvent) {
                            stopped.complete(true)
                        }

                        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
                        }

                        override fun startNotified(event: ProcessEvent) {
                        }

                        override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {
                        }
                    })
                    if (processHandler.isProcessTerminated) {
                        stopped.complete(true)
                    }
                    processHandler.destroyProcess()
                    // Blocks the IO thread with no timeout until processTerminated fires.
                    stopped.get()
                }
                else {
                    processHandler.detachProcess()
                }
            }
        } ?: CompletableDeferred(Unit)
    }

    /**
     * Called by the handler once the server has started. If the location is null, it fails the
     * deferred and returns, leaving the state at Starting and skipping the caller's onServerInit.
     */
    private fun onServerInit(
        processHandler: JupyterManagedServerProcessHandler,
        settings: JupyterManagedServerConfig,
        sdk: Sdk,
        onServerInit: (JupyterConnectionParameters) -> Unit,
    ) {
        val url = processHandler.location
        val jupyterServerUrl = if (url != null) {
            url
        }
        else {
            setRetrieveConnectionParametersException(IllegalStateException("Managed Jupyter Server url must not be null"))
            return
        }

        // A null serverPath stays null; otherwise the string is turned into a Path.
        val jupyterServerPath = processHandler.serverPath?.let<String, Path> { Path.of(it) }

        val managedServerToken = processHandler.token
        // The handler's token wins unless it is null or blank; for example, a token of "" with
        // settings.password "p" yields "p".
        val existingToken = if (!managedServerToken.isNullOrBlank()) managedServerToken else settings.password

        val jupyterConnection = JupyterHttpParams(
            jupyterServerUrl,
            JupyterTokenAuthParams(existingToken),
            settings.authority,
            false
        )
        val id = settings.id
        val connectionParameters = JupyterConnectionParameters(id, jupyterConnection, jupyterServerPath, sdk)

        // The caller's callback runs before the state becomes Started and before the deferred
        // completes.
        onServerInit(connectionParameters)
        setJupyterServerStartedState(connectionParameters)
        JupyterPyFeaturesCollector.sdkIsUsedForJupyter(sdk)
        logManagedServerStart(JupyterManagedStartResult.SUCCESS)
    }

    /**
     * Termination while the state is still Starting means the process died before init, so the
     * error is logged and its stderr is shown in a dialog. In every case the state then becomes
     * Finished with the handler attached, and the caller is notified.
     */
    private fun onServerTerminated(
        processHandler: JupyterManagedServerProcessHandler,
        project: Project,
        onTerminated: () -> Unit,
    ) {
        if (state is JupyterServerStarting) {
            logManagedServerStart(JupyterManagedStartResult.PROCESS_STOPPED_ON_START)
            Logger.getInstance(JupyterServerExecutionImpl::class.java).error(
                "Cannot start jupyter server. Process stopped before it was started." + "\n" +
                    "Stderr: \n" +
                    processHandler.collectErrorData()
            )
            launchEdt {
                Messages.showErrorDialog(project, processHandler.collectErrorData(), "Jupyter server unexpectedly terminated")
            }
        }

        setJupyterServerFinishedState(handler = processHandler)
        onTerminated()
    }

    /**
     * Fails the deferred but leaves the state unchanged; if the process then terminates,
     * onServerTerminated moves the state to Finished.
     */
    private fun onServerError(
        exception: Exception,
        project: Project,
        processHandler: JupyterManagedServerProcessHandler,
    ) {
        setRetrieveConnectionParametersException(exception)
        logManagedServerStart(JupyterManagedStartResult.SERVER_ERROR)
        Logger.getInstance(JupyterServerExecutionImpl::class.java).error("Jupyter server error.", exception)
        launchEdt {
            Messages.showErrorDialog(project, processHandler.collectErrorData(), "Jupyter server error")
        }
    }

    private fun getProgressIndicator(): ProgressIndicator {
        return ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
    }
}
