package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.util.concurrent.RecursiveTask

/** Downloads one file of the release; its bytes are the task's result. */
class DownloadFile(private val name: String, private val getter: ReleaseGetter) : RecursiveTask<ByteArray>() {
  override fun compute(): ByteArray = getter.get(name)
}
