// Stand-in for the host's backend-control DSL: border, margin and sizes set on a control (the control itself is returned).
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeMargin

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }
@JvmName("withMarginOf") fun <T : BeControl> withMargin(control: T, margin: BeMargin): T = control.withMargin(margin)

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(BeControlSizeCustom(width, height)) }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxSize.set(BeControlSizeCustom(width, height)) }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minSize.set(BeControlSizeCustom(width, height)) }

/** Margins in pixels: one number sets the left margin alone. */
fun <T : BeControl> T.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): T = withMargin(BeMargin(left, top, right, bottom))

/** A width alone: the height is left to the client (-1). */
fun <T : BeControl> T.withMaxSize(width: Int): T = withMaxSize(width, -1)

/** A width alone: the height is left to the client (-1). */
fun <T : BeControl> T.withMinSize(width: Int): T = withMinSize(width, -1)

fun <T : com.jetbrains.ide.model.uiautomation.BeAbstractText> T.withCustomTextStyle(style: com.jetbrains.ide.model.uiautomation.BeFontStyle): T =
  apply { fontStyle.set(style) }
