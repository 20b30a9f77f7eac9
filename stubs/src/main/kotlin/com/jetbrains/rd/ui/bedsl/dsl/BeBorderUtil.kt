// Stand-in for the host's backend-control DSL: a border set on a control, in the form that takes both.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeControl

fun withBorder(control: BeControl, border: BeBorder): BeControl = control.withBorder(border)
