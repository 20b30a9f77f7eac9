// Stand-in for the notebook plugin's helper that runs a block on the event dispatch thread in the application's scope.
package com.intellij.jupyter.core.jupyter.editor.outputs.webOutputs.appBasedApi.scriptLoader.utils

import com.intellij.jupyter.core.core.api.NotebookDisposable
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun launchEdt(block: suspend CoroutineScope.() -> Unit): Job = NotebookDisposable.forApp.launch(Dispatchers.EDT, block = block)
