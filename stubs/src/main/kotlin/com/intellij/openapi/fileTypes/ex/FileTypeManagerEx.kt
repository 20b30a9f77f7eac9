// Stand-in for the host's file type associations: the file name matchers each file type was registered with (by the host, as plug-ins declare them).
package com.intellij.openapi.fileTypes.ex

import com.intellij.openapi.fileTypes.FileNameMatcher
import com.intellij.openapi.fileTypes.FileType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FileTypeManagerEx {
  private val associations = ConcurrentHashMap<FileType, CopyOnWriteArrayList<FileNameMatcher>>()

  fun associate(type: FileType, matcher: FileNameMatcher) { associations.getOrPut(type) { CopyOnWriteArrayList() }.add(matcher) }

  fun getAssociations(type: FileType): List<FileNameMatcher> = associations[type].orEmpty().toList()

  companion object {
    private val instance = FileTypeManagerEx()
    @JvmStatic fun getInstanceEx(): FileTypeManagerEx = instance
  }
}
