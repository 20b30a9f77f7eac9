/*
 * Creates three host classes the way the host does: the UI mirroring service is fetched from the
 * application, while the embedded browser's resource handler and the SSH agent forwarder are
 * constructed directly. Each attempt must fail in class initialization. The failure must be an
 * ExceptionInInitializerError whose cause is a StringIndexOutOfBoundsException, which is what an
 * empty string table produces when it is read.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.sshAgentProxy.SshAgentForwarder
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The UI mirroring, embedded browser and SSH agent forwarding classes, created as the host creates them, end in their string tables shipped empty. */
class MirroringBrowserAgentTablesTest {
  private fun assertEmptyTable(action: () -> Unit) {
    // assertThrows returns the caught error so that its cause can be checked; the cause's text
    // becomes the failure message, showing what was thrown instead.
    val error = assertThrows<ExceptionInInitializerError>(action)
    assertTrue(error.cause is StringIndexOutOfBoundsException, error.cause.toString())
  }

  @Test fun `the UI mirroring service cannot initialize`() = assertEmptyTable {
    ApplicationManager.getApplication().getService(LuxHostService::class.java)
  }

  @Test fun `the embedded browser's resource handler cannot initialize`() = assertEmptyTable { BackendDefaultCefResourceHandler() }

  @Test fun `the SSH agent forwarder cannot initialize`() = assertEmptyTable {
    // The stub connection offers no identities and fails every sign request; it is never reached,
    // since class initialization fails before the constructor runs.
    SshAgentForwarder(LifetimeDefinition(), object : SshAgentConnection {
      override fun requestIdentities(arg: RequestIdentitiesArg) = emptyList<SshIdentity>()
      override fun sign(arg: SignRequestArg) = FailureSignRequestResult()
    }, null)
  }
}
