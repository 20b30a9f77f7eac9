// Stand-in for the host's protocol model of a control that wraps another and carries its behaviour.
package com.jetbrains.ide.model.uiautomation

class BeBehaviorControl(val content: BeControl) : BeControl() {
  override val children: List<BeControl> get() = listOf(content)
}
