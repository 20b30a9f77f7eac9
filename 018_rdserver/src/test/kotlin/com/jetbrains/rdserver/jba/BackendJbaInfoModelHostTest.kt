/*
 * Joins a BackendJbaInfoModelHost to a client protocol over memory wires. Auth data the client
 * sets must show up in the host's user and token properties. A license request made by the host
 * must run the handler the client registered.
 */
package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.memoryProtocols
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  @Test fun `the backend sees the client's user and asks the client for licenses`() {
    val lifetime = LifetimeDefinition()
    val (backend, client) = memoryProtocols(lifetime)
    // The client handler answers with one id built from the product code plus "-1", so asking for
    // "IU" must give "IU-1".
    client.jbaInfoModel.getAvailableLicenses.set { _, params -> RdTask.fromResult(LicenseListResultModel(listOf("${params.productCode}-1"), null)) }
    val host = BackendJbaInfoModelHost(RemoteAppSessionImpl(ClientId("guest"), backend))
    // The client has sent no auth data yet.
    assertNull(host.userData.value)
    client.jbaInfoModel.jbaAuthData.value = JbaAuthDataModel(JbaUserModel("1", "jdoe", null, "J. Doe"), "token")
    // No wait is needed, as the memory wires deliver the value before the assignment returns.
    assertEquals("jdoe" to "token", host.userData.value?.loginName to host.idToken.value)
    assertEquals(listOf("IU-1"), runBlocking { host.getAvailableLicenses("IU") }?.licenseIds)
    lifetime.terminate()
  }
}
