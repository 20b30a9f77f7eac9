// Stand-in for the host's updater of a list's items in the background.
package com.intellij.openapi.ui

interface GenericListComponentUpdater<T> {
  fun replaceModel(data: List<T>)
  fun paintBusy(paintBusy: Boolean)
}
