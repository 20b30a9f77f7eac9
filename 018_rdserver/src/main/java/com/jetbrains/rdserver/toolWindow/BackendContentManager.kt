package com.jetbrains.rdserver.toolWindow

import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.impl.ContentManagerImpl

/** The contents of a backend tool window. */
class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager by ContentManagerImpl()
