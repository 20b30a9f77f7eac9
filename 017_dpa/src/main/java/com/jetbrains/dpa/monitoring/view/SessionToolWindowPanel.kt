/*
 * Shows one session: the header is wired from the common model through CommonPanel's shared
 * helper, and two stacked labels follow the session's process info and running flag. Both bind
 * overloads must be called to fill all three labels. Registering with the parent disposable in
 * init ties this panel's disposal to it, and dispose then empties the panel.
 */
package com.jetbrains.dpa.monitoring.view

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.dpa.monitoring.MonitoringToolBundle
import com.jetbrains.dpa.monitoring.model.CommonModel
import com.jetbrains.dpa.monitoring.sessions.Session
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.GridLayout
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The monitoring tool window's view of a session: the header every view has, the process and whether the session runs. It lives
 * until [parentDisposable] is disposed.
 */
class SessionToolWindowPanel(val project: Project, parentDisposable: Disposable) : JPanel(BorderLayout()), Disposable {
  val header = JLabel()
  val processLabel = JLabel()
  val stateLabel = JLabel()

  init {
    add(header, BorderLayout.NORTH)
    add(JPanel(GridLayout(2, 1)).apply { add(processLabel); add(stateLabel) }, BorderLayout.CENTER)
    Disposer.register(parentDisposable, this)
  }

  fun bind(session: Session, lifetime: Lifetime) {
    // The label shows the process info's own string form followed by its command line, and is
    // redone whenever the property changes.
    session.processInfoProperty.advise(lifetime) { processLabel.text = "$it: ${it.commandLine}" }
    session.isRunning.advise(lifetime) { stateLabel.text = MonitoringToolBundle.message(if (it) "session.running" else "session.notRunning") }
  }

  fun bind(model: CommonModel, lifetime: Lifetime) = CommonPanel.bindHeader(header, model, lifetime)

  override fun dispose() {
    removeAll()
  }
}
