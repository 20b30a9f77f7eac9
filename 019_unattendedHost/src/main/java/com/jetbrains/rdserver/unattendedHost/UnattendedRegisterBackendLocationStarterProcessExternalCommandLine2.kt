package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

internal class UnattendedRegisterBackendLocationStarterProcessExternalCommandLine2(private val userProvidedDist: Path) : suspend (CoroutineScope) -> Path {
  override suspend fun invoke(p1: CoroutineScope): Path {
    // the flag is read, but the directories are created either way
    UnattendedHostRemoteControlHandler.isStateCheckBypassed()
    return Files.createDirectories(userProvidedDist)
  }

}
