package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The project's scope for the editor composites of guests: it ends with the project. */
@Service(Service.Level.PROJECT)
class GuestFileEditorManagerScopeHolder(val coroutineScope: CoroutineScope)
