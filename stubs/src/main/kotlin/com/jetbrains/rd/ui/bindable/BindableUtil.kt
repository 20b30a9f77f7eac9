// Stand-in for the host's binding of backend-described controls to Swing: each control gets a panel that shows it for as long as the lifetime given.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

fun BeControl.getView(lifetime: Lifetime): JComponent {
  val control = this
  val view = JPanel(BorderLayout())
  view.name = control.javaClass.simpleName
  view.putClientProperty(BeControl::class.java, control)
  lifetime.onTermination { view.putClientProperty(BeControl::class.java, null) }
  return view
}
