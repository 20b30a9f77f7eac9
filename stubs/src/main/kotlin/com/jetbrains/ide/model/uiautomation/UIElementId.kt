// Stand-in for the host's protocol model of the id of a UI element the client shows.
package com.jetbrains.ide.model.uiautomation

data class UIElementId(val id: String)
