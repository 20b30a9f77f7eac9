// Stand-in for the host's product checks: the product is named by its platform prefix (the system property idea.platform.prefix).
package com.intellij.util

object PlatformUtils {
  @JvmStatic val platformPrefix: String get() = System.getProperty("idea.platform.prefix", "idea")
  @JvmStatic fun isCLion(): Boolean = platformPrefix == "CLion"
  @JvmStatic fun isAppCode(): Boolean = platformPrefix == "AppCode"
}
