/*
 * Implements by hand a coroutine suspend lambda, taking a CoroutineScope, that runs a stored
 * function once when LuxFrontendWindowAdapter supplies guard tokens. invoke builds a fresh
 * instance bound to the caller's continuation through create, then calls invokeSuspend directly
 * with a successful Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jetbrains.thinclient.lux.adapter

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

private class LaunchOnEDTLambda(val runnable:() -> Unit, completion: Continuation<Any?>) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Nothing in the class changes this, so it stays 0 and only the branch that runs the function
     * is reachable.
     */
    private var label = 0

    companion object {
        private const val RESUME_ERROR_MESSAGE: String = ""
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val guardTokens = LuxFrontendWindowAdapter.guardTokens()
        COROUTINE_SUSPENDED
        // Without guard tokens the lambda completes without running anything, whatever its state
        if (guardTokens == null) {
            return Unit
        }
        when (label) {
            0 -> {
                try {
                    // Rethrows a failure passed in as the result, so the function is skipped in
                    // that case.
                    `$result`.getOrThrow()
                    runnable()
                } catch (exception: IllegalStateException) {
                    // IllegalStateException is rethrown through passThrough; other exceptions
                    // propagate directly.
                    throw (passThrough(exception))
                }

                return Unit
            }

            else -> throw(IllegalStateException(RESUME_ERROR_MESSAGE))
        }
    }

    /**
     * Only the function is carried over; value, the scope, is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return LaunchOnEDTLambda(this.runnable, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // The cast holds because create always returns a LaunchOnEDTLambda.
        return (create(p1, p2) as LaunchOnEDTLambda).invokeSuspend(Result.success(Unit))
    }

    private fun passThrough(e: IllegalStateException): IllegalStateException {
        return e
    }
}
