// Stand-in for the host's icon loader: an icon found as a resource of the given class; the host draws none here, so it stands as a blank 16x16 icon.
package com.intellij.openapi.util

import com.intellij.openapi.diagnostic.Logger
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object IconLoader {
  @JvmStatic fun getIcon(path: String, aClass: Class<*>): Icon = getIcon(path, aClass.classLoader, "class='${aClass.name}'")

  @JvmStatic fun getIcon(path: String, classLoader: ClassLoader): Icon = getIcon(path, classLoader, "class loader='$classLoader'")

  private fun getIcon(path: String, classLoader: ClassLoader, owner: String): Icon {
    val url = classLoader.getResource(path.removePrefix("/"))
    if (url == null) Logger.getInstance(IconLoader::class.java).warn("Icon cannot be found in '$path', $owner")
    return object : Icon {
      override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
      override fun getIconWidth() = 16
      override fun getIconHeight() = 16
      override fun toString() = url?.toString() ?: path
    }
  }
}
