package com.intellij.cwm.plugin.following

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import java.util.concurrent.CopyOnWriteArrayList

// The sessions that follow one client's session in a project: they see what it shows (quick documentation among it)
@Service
class ClientFollowMeManager(private val session: ClientProjectSession) {
  private val followers = CopyOnWriteArrayList<ClientProjectSession>()

  val followerSessions: List<ClientProjectSession> get() = followers.filter { !it.isDisposed }

  fun startFollowing(follower: ClientProjectSession) {
    if (follower != session) followers.addIfAbsent(follower)
  }

  fun stopFollowing(follower: ClientProjectSession) {
    followers.remove(follower)
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientFollowMeManager = session.getService(ClientFollowMeManager::class.java)
  }
}
