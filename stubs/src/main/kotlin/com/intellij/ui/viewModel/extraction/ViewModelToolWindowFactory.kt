// Stand-in for the host's tool window factory whose content is a view model, shown on each client by itself.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.wm.ToolWindowFactory

interface ViewModelToolWindowFactory : ToolWindowFactory
