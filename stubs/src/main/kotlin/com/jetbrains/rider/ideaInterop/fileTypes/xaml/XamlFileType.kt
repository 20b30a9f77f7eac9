// Stand-in for the host's XAML file type (the host registers it for the "xaml" extension).
package com.jetbrains.rider.ideaInterop.fileTypes.xaml

import com.intellij.openapi.fileTypes.FileType

object XamlFileType : FileType {
  override val name: String get() = "XAML"
  override val defaultExtension: String get() = "xaml"
}
