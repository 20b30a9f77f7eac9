/*
 * Tracks monitoring for one process and decides when that monitoring becomes active. The
 * constructor works out isAllowedToStart from the solution model's start mode and the run or debug
 * mode. It also takes a snapshot of the process information and builds chart, counter, memory and
 * performance sub-sessions that share one nested lifetime. Changes to the start mode or to
 * uiActivated go through updateState, which moves state between Disabled, Ready and Paused, and
 * isRunning mirrors Ready. Background coroutines classify the process runtime and, on Linux,
 * refresh the cached process info. stop ends the shared lifetime, logs panel usage counts and
 * marks the session Stopped.
 */
package com.jetbrains.dpa.monitoring.sessions

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.impl.ProcessListUtil
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.system.OS
import com.jetbrains.dpa.monitoring.MonitoringUsagesCollector
import com.jetbrains.dpa.monitoring.ProcessInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rider.debugger.attach.util.getAvailableRuntimes
import com.jetbrains.rider.model.DesktopClrRuntime
import com.jetbrains.rider.model.GenericCoreClrRuntime
import com.jetbrains.rider.model.MonitoringStartMode
import com.jetbrains.rider.model.MonoRuntime
import com.jetbrains.rider.model.ProtocolDotNetSession
import com.jetbrains.rider.model.UwpCoreClrRuntime
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise

class Session
    (
        private val project: Project,
        private val processHandler: ProcessHandler,
        private val protocolSessionPromise: AsyncPromise<ProtocolDotNetSession?>,
        val pid: Int,
        val mode: Mode,
        lifetime: Lifetime,
        coroutineScope: CoroutineScope
) {
    // Starts as Disabled. start sets it to Ready, updateState switches it between Ready and
    // Paused, and stop sets Stopped.
    private var state: IProperty<State> = Property(State.Disabled)

    // True only in Ready, so Disabled, Paused and Stopped all read as false.
    val isRunning: IPropertyView<Boolean> = state.map { it == State.Ready }

    // Once this becomes true, the adviseUntil subscription in init ends, so a later switch back to
    // false never reaches updateState.
    val uiActivated: IProperty<Boolean> = Property(false)

    // Fixed once in init from the start mode seen at construction; later changes to
    // model.startMode do not recompute it.
    val isAllowedToStart: IOptPropertyView<Boolean>

    val chartSession: ChartSession

    val counterSession: CounterSession

    val performanceProfilingSession: PerformanceProfilingSession
    val memoryProfilingSession: MemoryProfilingSession

    val processInfoProperty: IProperty<com.jetbrains.dpa.monitoring.ProcessInfo>

    // Written by the detectApplicationKind coroutine and read by the availability checks, hence
    // volatile. It stays Native, which disables kind-dependent features, until detection finds a
    // managed runtime.
    @Volatile private var applicationKind: ApplicationKind = ApplicationKind.Native

    // Ends either through stop or when the outer lifetime ends, and takes the sub-sessions and
    // both subscriptions below with it.
    private val processingLifetimeDefinition: LifetimeDefinition

    enum class ApplicationKind {
        NetCore,
        NetFramework,
        Mono,
        Native
    }

    enum class Mode {
        Run,
        Debug
    }


    enum class State {
        Disabled,
        Ready,
        Paused,
        Stopped
    }

    init {
        logger.trace("init" + " processHandler:" + processHandler + " pid:" + pid + " mode:" + mode)

        val model = project.solution.monitoringToolModel
        processingLifetimeDefinition = lifetime.createNested().apply {
            id = "session processing for processHandler:$processHandler pid:$pid"
        }

        val startModeValue = model.startMode.valueOrNull

        // For example, OnDebug in a Run session gives false, and a start mode with no value yet
        // also gives false.
        val startMode: Boolean = when (startModeValue) {
            MonitoringStartMode.Disabled -> false
            MonitoringStartMode.Always -> true
            MonitoringStartMode.OnDebug -> mode == Mode.Debug
            else -> false
        }

        isAllowedToStart = OptProperty(startMode)

        // If no process info can be collected, construction fails and no Session exists for this
        // pid.
        val processInfo = com.jetbrains.dpa.monitoring.ProcessInfo.create(pid)
                ?: throw IllegalStateException("Failed to collect process information for $pid")

        processInfoProperty = Property(processInfo)
        chartSession = ChartSession(processingLifetimeDefinition, pid, isAllowedToStart, coroutineScope, protocolSessionPromise)
        counterSession = CounterSession(processingLifetimeDefinition, protocolSessionPromise, pid)
        memoryProfilingSession = MemoryProfilingSession(processingLifetimeDefinition, project, pid, processInfo.processName)
        performanceProfilingSession = PerformanceProfilingSession(processingLifetimeDefinition, project, pid, processInfo.processName)

        // The lambda's mode is the model's start mode, not the session's Mode. updateState uses it
        // only for tracing and decides from isAllowedToStart.
        model.startMode.advise(processingLifetimeDefinition) { mode ->
            logger.trace("model.startMode changed " + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid + " mode:" + mode)

            updateState(mode, uiActivated.value)
        }

        // Returning the new value ends the subscription as soon as uiActivated is true.
        uiActivated.adviseUntil(processingLifetimeDefinition) { uiActivated ->
            logger.trace("uiActivated changed" + " processHandler:" + processHandler + " pid:" + pid + " mode:" + this.uiActivated)

            updateState(model.startMode.valueOrNull, uiActivated)

            return@adviseUntil uiActivated
        }

        // When start is not allowed, neither coroutine runs and applicationKind stays Native.
        if (isAllowedToStart.hasTrueValue) {
            coroutineScope.launch {
                // Receives the outer lifetime rather than the processing one, so stop alone does
                // not end the polling loop.
                detectApplicationKind(lifetime)
            }

            if (OS.CURRENT == OS.Linux) {
                // For .NET applications on Linux 'processInfo.getCommandLine' property may return correct value 
                // in a few seconds after process start. We need to update cached value to save it for further usages.
                coroutineScope.launch {
                    fixProcessInfoOnLinux(lifetime)
                }
            }
        }
    }


    // While either profiler is running, the feature checks below report unavailable.
    private fun isProfilingRunning(): Boolean {
        return memoryProfilingSession.isUnderProfiling || performanceProfilingSession.isUnderProfiling;
    }

    fun isStackTraceCollectingAvailable(): Boolean {
        return state.value == State.Ready && !isProfilingRunning() && applicationKind == ApplicationKind.NetCore;
    }

    fun isMemoryProfilingAvailable(): Boolean {
        return state.value == State.Ready
                && !isProfilingRunning()
                && (applicationKind == ApplicationKind.NetCore || applicationKind == ApplicationKind.NetFramework);
    }

    fun isSamplingProfilingAvailable(): Boolean {
        return state.value == State.Ready
                && !isProfilingRunning()
                && (applicationKind == ApplicationKind.NetCore || applicationKind == ApplicationKind.NetFramework);
    }

    // On Windows any application kind qualifies, including Native; elsewhere only NetCore does.
    fun isTimelineProfilingAvailable(): Boolean {
        return state.value == State.Ready
                && !isProfilingRunning()
                && (SystemInfo.isWindows || applicationKind == ApplicationKind.NetCore);
    }

    private suspend fun detectApplicationKind(lifetime: Lifetime) {
        val processInfo = try {
            // If listing processes throws or the pid is missing, a placeholder with empty fields
            // is used, so runtime detection still gets an attempt.
            ProcessListUtil.getProcessList().find { it.pid == pid }
        } catch (e: Exception) {
            logger.warn("Unable to get process list", e)
            null
        }
                ?: com.intellij.execution.process.ProcessInfo(pid, "", "", "") .also {
                    logger.warn("Unable to find process $pid")
                }

        // Polls every 5 seconds until a managed runtime is found, the lifetime ends, or start is
        // no longer allowed. Desktop CLR is checked first, so a process that reports both desktop
        // and core runtimes counts as NetFramework. Exceptions are logged and retried on the next
        // pass.
        while (lifetime.isAlive && isAllowedToStart.valueOrNull == true) {
            try {
                val runtimes = processInfo.getAvailableRuntimes(project)
                applicationKind = when {
                    runtimes.any { it is DesktopClrRuntime } -> ApplicationKind.NetFramework
                    runtimes.any { it is GenericCoreClrRuntime || it is UwpCoreClrRuntime } -> ApplicationKind.NetCore
                    runtimes.any { it is MonoRuntime } -> ApplicationKind.Mono
                    else -> ApplicationKind.Native
                }

                if (applicationKind != ApplicationKind.Native) {
                    // Bumping the activity counter makes the IDE re-evaluate action states, so the
                    // availability checks are asked again with the new kind.
                    ActivityTracker.getInstance().inc()
                    return
                }
            } catch (e: Exception) {
                logger.warn(e)
            }

            delay(5000)
        }
    }

    private suspend fun fixProcessInfoOnLinux(lifetime: Lifetime) {
        try {
            // Eleven attempts (0 through 10) spaced 500 ms apart, about five seconds at most. The
            // loop stops at the first command line that differs from the cached one.
            for (attempt in (0..10)) {
                if (lifetime.isNotAlive || isAllowedToStart.valueOrNull != true) {
                    return
                }

                // If create returns null, the resulting exception is caught below and ends all
                // remaining attempts.
                val newProcessInfo = com.jetbrains.dpa.monitoring.ProcessInfo.create(pid)!!
                if (processInfoProperty.value.commandLine != newProcessInfo.commandLine) {
                    processInfoProperty.set(newProcessInfo)
                    return
                }

                delay(500)
            }
        } catch (e: Exception) {
            logger.warn(e)
        }
    }

    private fun updateState(startMode: MonitoringStartMode?, uiActivated: Boolean) {
         // Inactive whenever the UI is not activated. Once activated, the value follows
         // isAllowedToStart and is null if that has no value.
         val shouldBeActive: Boolean? = if (uiActivated) {
             isAllowedToStart.valueOrNull
         } else false
         logger.trace("shouldBeActive:" + shouldBeActive + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid + " mode:" + startMode + " uiActivated: " + uiActivated)

        // Only three transitions exist: Disabled to Ready, Paused to Ready and Ready to Paused.
        // Any other combination, Stopped included, leaves state unchanged. For example, activation
        // while start is not allowed yields false, so Disabled stays Disabled.
        if (state.value == State.Disabled && shouldBeActive == true) {
            start()
        }
        else if (state.value == State.Paused && shouldBeActive == true) {
            restart()
            state.set(State.Ready)
        }
        else if (state.value == State.Ready && shouldBeActive == false) {
            pause()
            state.set(State.Paused)
        }
    }

    private fun reportStatistics() {
        logger.trace("lifetime.onTermination" + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid)
        // Counts collected by the chart and counter sessions during the session's life are sent to
        // the usage collector.
        MonitoringUsagesCollector.CPU_PANEL_SHOW_COUNT.log(chartSession.showCounterCpuPanel)
        MonitoringUsagesCollector.MEMORY_PANEL_SHOW_COUNT.log(chartSession.showCounterMemoryPanel)
        MonitoringUsagesCollector.COUNTERS_SHOW_COUNT.log(counterSession.showCounter)
    }

    private fun pause() {

    }

    private fun restart() {

    }

    private fun start() {
        logger.trace("start" + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid)
        state.set(State.Ready)
        logger.trace("after initialization" + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid)
    }


    // Terminating first ends the sub-sessions and the startMode and uiActivated subscriptions
    // before statistics are logged. Stopped is then final, because updateState has no transition
    // out of it.
    fun stop(willBeDestroyed: Boolean) {
        logger.trace("stop" + " state:" + state.value + " processHandler:" + processHandler + " pid:" + pid)
        processingLifetimeDefinition.terminate()

        reportStatistics()
        state.set(State.Stopped)
    }

    private var protocolSession: ProtocolDotNetSession? = null

    companion object {
        private val logger = logger<Session>()
    }
}
