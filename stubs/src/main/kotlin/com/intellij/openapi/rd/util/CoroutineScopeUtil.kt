// Stand-in for the host's coroutine helpers: a child coroutine of a scope, run on the background threads or on the event dispatch thread.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)

/** A child coroutine of this scope, run on the event dispatch thread. */
fun CoroutineScope.launchChildOnUi(action: suspend CoroutineScope.() -> Unit): Job =
  launch(Dispatchers.EDT, block = action)
