/*
 * Registers a guest's app session, then lets ProjectCreatedListener react to a newly created
 * project. The session must hold exactly one project session for that project. Waiting for
 * extension registration must stay pending until the client sets its readiness flag. Ending the
 * listener's lifetime must remove the project session.
 */
package com.jetbrains.rdserver.startup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.memoryProtocols
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProjectCreatedListenerTest {
  @Test fun `a client's session gets a project session for the created project until the session ends, and waits for the client to be ready`() {
    val lifetime = LifetimeDefinition()
    val session = RemoteAppSessionImpl(ClientId("guest"), memoryProtocols(lifetime).first)
    // Registered so getProjectSessions can find it; it is unregistered at the end.
    ClientSessionsManager.registerSession(session)
    val project = Project("p", null)
    ProjectCreatedListener(session, lifetime).defaultProjectImplCreated(project)
    val projectSession = ClientSessionsManager.getProjectSessions(session).single()
    assertEquals(project, projectSession.project)
    runBlocking {
      val ready = async { awaitExtsRegistration(projectSession.protocolModel) }
      // yield lets the async wait start on this single-threaded runBlocking; it is still pending,
      // since the flag is false.
      yield()
      assertFalse(ready.isCompleted)
      // Setting the flag is what wakes the wait, which must then return true.
      projectSession.protocolModel.solutionLifecycle.readyForExtsRegistration.value = true
      assertTrue(ready.await())
    }
    lifetime.terminate()
    // Terminating the lifetime given to the listener removes the project session.
    assertTrue(ClientSessionsManager.getProjectSessions(session).isEmpty())
    ClientSessionsManager.unregisterSession(session)
  }
}
