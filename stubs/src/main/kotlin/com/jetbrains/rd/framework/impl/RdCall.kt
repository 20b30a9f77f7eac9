// Stand-in for the host's rd call: one end sets the handler, the other starts the call and gets the handler's answer as a task.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class RdCall<TReq, TRes> : IRdBindable {
  private class Message(val id: Long, val isAnswer: Boolean, val value: Any?) : Serializable

  @Volatile private var binding: RdBinding? = null
  @Volatile private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private val ids = AtomicLong()
  private val waiting = ConcurrentHashMap<Long, RdTask<TRes>>()
  override val protocol: IProtocol? get() = binding?.takeIf { it.lifetime.isAlive }?.protocol
  override val location: String get() = binding?.location ?: ""

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) { this.handler = handler }

  /** Sets a handler that runs on [handlerScheduler] (where the call arrives when null). */
  fun set(cancellationScheduler: com.jetbrains.rd.util.reactive.IScheduler?, handlerScheduler: com.jetbrains.rd.util.reactive.IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    if (handlerScheduler == null) return set(handler)
    this.handler = { lifetime, request -> RdTask<TRes>().also { task -> handlerScheduler.queue { handler(lifetime, request).whenDone { task.set(it) } } } }
  }

  /** Sets a handler that answers at once. */
  fun set(handler: (TReq) -> TRes) { this.handler = { _, request -> RdTask.fromResult(handler(request)) } }

  /** Asks the other end; the task is set when its answer arrives. */
  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> {
    val task = RdTask<TRes>()
    val id = ids.incrementAndGet()
    waiting[id] = task
    lifetime.onTermination { waiting.remove(id) }
    checkNotNull(binding?.takeIf { it.lifetime.isAlive }) { "$this is not bound" }.send(Message(id, false, request))
    return task
  }

  /** Asks the other end and suspends until its answer arrives. */
  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes =
    kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
      val nested = lifetime.createNested()
      continuation.invokeOnCancellation { nested.terminate() }
      start(nested, request).whenDone { answer -> nested.terminate(); continuation.resumeWith(Result.success(answer)) }
    }

  /** Asks the other end; [handler] gets the answer, a fault, or a cancellation when [lifetime] ends first, on [scheduler]. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: com.jetbrains.rd.util.reactive.IScheduler, request: TReq, handler: (com.jetbrains.rd.framework.RdTaskResult<TRes>) -> Unit) {
    val answered = java.util.concurrent.atomic.AtomicBoolean()
    fun answer(result: com.jetbrains.rd.framework.RdTaskResult<TRes>) { if (answered.compareAndSet(false, true)) scheduler.queue { handler(result) } }
    val task = try { start(lifetime, request) } catch (e: Exception) { answer(com.jetbrains.rd.framework.RdTaskResult.Fault(e)); return }
    lifetime.onTermination { answer(com.jetbrains.rd.framework.RdTaskResult.Cancelled()) }
    task.whenDone { answer(com.jetbrains.rd.framework.RdTaskResult.Success(it)) }
  }

  @Suppress("UNCHECKED_CAST")
  override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    binding = bindMember(lifetime, parent, name) { received ->
      val message = received as Message
      if (message.isAnswer) waiting.remove(message.id)?.set(message.value as TRes)
      else {
        val answer = checkNotNull(handler) { "no handler is set for $location" }(lifetime, message.value as TReq)
        answer.whenDone { binding?.send(Message(message.id, true, it)) }
      }
    }
  }
}
