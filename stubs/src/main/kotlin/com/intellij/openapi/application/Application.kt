// Stand-in for the host's application: the service registry, message bus and threading calls; the event dispatch thread is Swing's.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.ThrowableComputable
import java.awt.GraphicsEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.swing.SwingUtilities
import kotlin.concurrent.read
import kotlin.concurrent.write

open class Application : ComponentManager() {
  private val lock = ReentrantReadWriteLock()
  private val pool = Executors.newCachedThreadPool { r -> Thread(r, "ApplicationPool").apply { isDaemon = true } }

  open val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()
  open val isUnitTestMode: Boolean get() = System.getProperty("idea.is.unit.test") == "true"
  open val isInternal: Boolean get() = System.getProperty("idea.is.internal") == "true"
  val isDispatchThread: Boolean get() = SwingUtilities.isEventDispatchThread()
  val isReadAccessAllowed: Boolean get() = isDispatchThread || lock.readHoldCount > 0 || lock.isWriteLockedByCurrentThread
  val isWriteAccessAllowed: Boolean get() = lock.isWriteLockedByCurrentThread

  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)
  fun invokeLater(runnable: Runnable, state: ModalityState) = SwingUtilities.invokeLater(runnable)
  /**
   * Here the expired condition and the modality state are ignored, and the runnable always runs;
   * the platform skips it once the condition holds and waits for the modality.
   */
  fun invokeLater(runnable: Runnable, expired: com.intellij.openapi.util.Condition<*>) = SwingUtilities.invokeLater(runnable)
  fun invokeLater(runnable: Runnable, state: ModalityState, expired: com.intellij.openapi.util.Condition<*>) = SwingUtilities.invokeLater(runnable)
  fun invokeAndWait(runnable: Runnable) = if (isDispatchThread) runnable.run() else SwingUtilities.invokeAndWait(runnable)
  fun invokeAndWait(runnable: Runnable, state: ModalityState) = invokeAndWait(runnable)

  fun <T> runReadAction(computable: Computable<T>): T = lock.read { computable.compute() }
  fun runReadAction(runnable: Runnable) = lock.read { runnable.run() }
  fun <T, E : Throwable> runReadAction(computable: ThrowableComputable<T, E>): T = lock.read { computable.compute() }
  fun <T> runWriteAction(computable: Computable<T>): T = lock.write { computable.compute() }
  fun runWriteAction(runnable: Runnable) = lock.write { runnable.run() }

  fun assertReadAccessAllowed() = check(isReadAccessAllowed) { "Read access is allowed from inside read-action only" }
  fun assertWriteAccessAllowed() = check(isWriteAccessAllowed) { "Write access is allowed inside write-action only" }
  fun assertIsDispatchThread() = check(isDispatchThread) { "Access is allowed from the event dispatch thread only" }

  fun executeOnPooledThread(action: Runnable): Future<*> = pool.submit(action)
  fun <T> executeOnPooledThread(action: Callable<T>): Future<T> = pool.submit(action)

  open fun getDefaultModalityState(): ModalityState = ModalityState.nonModal()

  /** The host ends: the application is disposed (this stand-in leaves the process itself to the host). */
  open fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean) = com.intellij.openapi.util.Disposer.dispose(this)
}

object ApplicationManager {
  private var application: Application? = null

  /**
   * This stub creates an application on the first request when none was set, whereas the platform
   * returns null until one exists.
   */
  @JvmStatic fun getApplication(): Application = application ?: Application().also { application = it }

  @JvmStatic fun setApplication(app: Application) { application = app }
}
