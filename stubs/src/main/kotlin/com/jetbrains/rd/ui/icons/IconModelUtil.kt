// Stand-in for the host's icons of protocol models: the icon an icon model names; the host draws none here, so it is a blank 16x16 icon named by the model's id.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

fun fromModel(model: IconModel?): Icon? = model?.let {
  object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth() = 16
    override fun getIconHeight() = 16
    override fun toString() = it.id
  }
}

/** The model of an icon: named by the icon (an icon of the host's resources by its path). */
fun Icon.toModel(): IconModel = IconModel(toString())

/** The icon this model names, as [fromModel] gives it. */
@JvmName("iconFromModel")
fun IconModel.fromModel(): Icon? = fromModel(this)
