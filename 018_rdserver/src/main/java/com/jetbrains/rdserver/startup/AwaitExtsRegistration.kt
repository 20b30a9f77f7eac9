/*
 * Suspends until the solution lifecycle signals readiness for extension registration, then returns
 * that value.
 */
package com.jetbrains.rdserver.startup

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue

suspend fun awaitExtsRegistration(solution: Solution): Boolean {
    return solution.solutionLifecycle.readyForExtsRegistration.nextTrueValue()
}
