package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

internal class UnattendedRegisterBackendLocationStarterProcessExternalCommandLine3(private val linkPath: Path, private val ideHome: Path) : suspend (CoroutineScope) -> Path {
  override suspend fun invoke(p1: CoroutineScope): Path {
    // the flag is read, but the link is created either way
    UnattendedHostRemoteControlHandler.isStateCheckBypassed()
    return Files.createSymbolicLink(linkPath, ideHome)
  }

}
