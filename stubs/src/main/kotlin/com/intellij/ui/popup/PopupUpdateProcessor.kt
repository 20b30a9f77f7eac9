// Stand-in for the host's popup update processor: what updates a shown popup when the element it is about changes.
package com.intellij.ui.popup

import com.intellij.openapi.project.Project

open class PopupUpdateProcessor(val project: Project)
