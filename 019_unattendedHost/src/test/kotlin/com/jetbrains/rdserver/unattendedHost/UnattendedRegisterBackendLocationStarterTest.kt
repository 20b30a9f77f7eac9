/*
 * Tests three steps of the backend-location starter, each built with its arguments and then
 * invoked with the runBlocking coroutine scope. The first creates a distribution folder together
 * with missing parents and returns its path, and throws FileAlreadyExistsException when a regular
 * file is in its place. The second makes a symbolic link to the IDE home and returns the link. The
 * third disposes the application only after the controlling session is unregistered.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class UnattendedRegisterBackendLocationStarterTest {
  @Test fun `the distribution folder is created with its parents, a file in its place is an error`(@TempDir dir: Path) {
    val dist = dir.resolve("dist/bin")
    // Neither "dist" nor "dist/bin" exists yet, so this covers parent creation; the step returns
    // the same path it was given.
    assertEquals(dist, runBlocking { UnattendedRegisterBackendLocationStarterProcessExternalCommandLine2(dist)(this) })
    assertTrue(Files.isDirectory(dist))
    val file = Files.writeString(dir.resolve("file"), "")
    // Files.writeString leaves an empty regular file, which the step rejects instead of treating
    // as a directory.
    assertThrows<FileAlreadyExistsException> { runBlocking { UnattendedRegisterBackendLocationStarterProcessExternalCommandLine2(file)(this) } }
  }

  @Test fun `the link points at the IDE home`(@TempDir dir: Path) {
    val home = Files.createDirectories(dir.resolve("home"))
    val link = runBlocking { UnattendedRegisterBackendLocationStarterProcessExternalCommandLine3(dir.resolve("ide"), home)(this) }
    assertEquals(home, Files.readSymbolicLink(link))
  }

  @Test fun `the backend exits only while no controlling client is connected`() {
    // Installs a fresh Application globally, so the assertions watch the instance that the step
    // disposes.
    val app = Application().also { ApplicationManager.setApplication(it) }
    val controller = ClientAppSession(ClientId("controller")).apply { isController = true }
    ClientSessionsManager.registerSession(controller)
    runBlocking { UnattendedRegisterBackendLocationStarterStart2()(this) }
    assertFalse(app.isDisposed)
    ClientSessionsManager.unregisterSession(controller)
    runBlocking { UnattendedRegisterBackendLocationStarterStart2()(this) }
    assertTrue(app.isDisposed)
    // Puts back an undisposed application, so later code does not find the disposed one.
    ApplicationManager.setApplication(Application())
  }
}
