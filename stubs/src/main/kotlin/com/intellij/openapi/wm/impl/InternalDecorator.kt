// Stand-in for the host's tool window decorator: the panel around a tool window's content, with its header.
package com.intellij.openapi.wm.impl

import java.awt.BorderLayout
import javax.swing.JPanel

abstract class InternalDecorator : JPanel(BorderLayout())
