// SuspendLambda and Result.throwOnFailure are internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jetbrains.rdserver.portForwarding.utils

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a stored command as a two-argument suspend lambda over CoroutineScope: invoke builds a
 * fresh instance bound to the caller's continuation, which returns
 * LsofInfoUtil.getOutputInOneMinute's result for the command without ever suspending.
 */
internal class GetPidsOutputCommand(
   private val command: String,
   completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<String>) -> Any? {
   /**
    * Stays 0 because the body has no suspension points.
    */
   private var label = 0

   override fun invokeSuspend(result: Result<Any?>): Any? {
      run {
         if (this.label != 0) {
            throw IllegalStateException(errorMessage)
         }
         // Rethrows any failure handed in on resume before the command runs.
         result.throwOnFailure()
      }
      return LsofInfoUtil.getOutputInOneMinute(this.command)
   }

   @Suppress("UNCHECKED_CAST")
   override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
      // Only the command is copied; the scope argument is ignored.
      return GetPidsOutputCommand(this.command, completion as Continuation<Any?>)
   }

   override fun invoke(scope: CoroutineScope, continuation: Continuation<String>): Any? {
      // Starting with success(Unit) runs the command right away on the caller's thread.
      return (this.create(scope, continuation) as GetPidsOutputCommand).invokeSuspend(Result.success(Unit))
   }

   private companion object {
      private const val errorMessage = ""
   }
}
