// Stand-in for the host's region setting: the region the user picked (not set until the host sets one).
package com.intellij.ide

object RegionSettings {
  @Volatile private var region: Region = Region.NOT_SET

  @JvmStatic fun getRegion(): Region = region

  @JvmStatic fun setRegion(value: Region) { region = value }
}
