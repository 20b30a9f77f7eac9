// Stand-in for the host's protocol model of a backend-described UI control, shown on the frontend as a Swing view.
package com.jetbrains.ide.model.uiautomation

open class BeControl
