/*
 * Connects a client-side user manager to a shared reactive UserModel. Once bindWithModel has run,
 * changes to the model's users, followers, follow target and per-user properties flow into the
 * base manager's collections for the lifetime of the service. Follow, stop-following and retarget
 * signals from the other side become notifications or local follow changes. Local requests are
 * fired through the same signals inside UserRequestFollowingCookie, so the handlers here skip
 * them. Log and error texts come from a scrambled table in the companion that is decoded on demand
 * and cached.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.restrictions.CwmActionRestrictions
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * Set only by bindWithModel, and every override below reads it, so calling any of them first
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  override val cwmActionsAllowed: Boolean
    get() = !CwmActionRestrictions.isRestricted()

  /**
   * Every subscription is tied to serviceLifetime and so lasts until the service ends; the session
   * flag is switched on last, through invokeLater, after all handlers are in place.
   */
  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      // Copies the model's connected value into the local flag while the user stays in
      // connectableUsers, whose removal ends connectableUserLt.
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Each user is registered under a lifetime that ends when it leaves the map, and under a copy
    // whose name has passed through sanitizeUser.
    model.users.view(serviceLifetime) { lt, _, rdUserModel ->
      registerUser(lt, sanitizeUser(rdUserModel))
    }

    // A follower id missing from users raises an error, so a user must be in users before
    // appearing among followers.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val user = model.users[userId]
        ?: error(decryptString(-921629333, 921615370, 120876637970569L.toInt()) + userId +
                 decryptString(-921629324, 921615705, 120876637970569L.toInt()))
      logger.debug {
        decryptString(-921629323, -921627863, 120876637970569L.toInt()) + user.userId.clientIdValue +
        decryptString(-921629322, -921621372, 120876637970569L.toInt()) + user.name
      }
      // The entry is tied to lt, which ends when the id leaves followers.
      followersList.addUnique(lt, user)
    }

    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        logger.debug { decryptString(-52490297, 52484794, 45088514204217L.toInt()) }
      } else {
        logger.debug { decryptString(-52490304, -52462257, 45088514204217L.toInt()) + userId }
      }
      // Both a null id and an id not in users clear the lead; leadProperty holds the user model,
      // not the id.
      leadProperty.value = userId?.let { model.users[it] }
    }

    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise

      val user = model.users[request.userId]
        ?: error(decryptString(-127422496, 127416531, 119056366027291L.toInt()) + request.userId +
                 decryptString(-127422495, 127425652, 119056366027291L.toInt()))
      logger.debug {
        decryptString(-127422482, -127418375, 119056366027291L.toInt()) + user.userId.clientIdValue +
        decryptString(-127422481, -127413901, 119056366027291L.toInt()) + user.name
      }
      // Following starts only through the callback, after the user answers the notification.
      UserNotifications.askForFollowOtherUser(project, user, request.force) {
        startFollowing(user)
      }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise

      // A stop request naming anyone but the local user fails this check instead of being ignored.
      check(me.value?.userId == userId) { decryptString(1481039644, -1481043142, 96118554145514L.toInt()) }

      // If nobody is being followed, nothing happens and no notification appears.
      if (lead.value != null) {
        logger.debug { decryptString(1481039643, 1481016484, 96118554145514L.toInt()) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    application.invokeLater { sessionEnabledProperty.set(true) }
  }

  private fun sanitizeUser(user: RdUserModel): RdUserModel {
    // Only the name changes: every match of the regex is removed, so a name made only of such
    // characters becomes empty, while userId and colorBucket are kept.
    return RdUserModel(user.userId, RdConstants.notAllowedNameCharactersRegex.replace(user.name, ""), user.colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    logger.debug { decryptString(1274604838, -1274587286, 37470569267406L.toInt()) + user.userId }
    // Only the id is sent; the jump itself is left to whatever listens on jumpTo.
    model.jumpTo.fire(user.userId)
  }

  // Follows the given user; nobody is followed if it is not exactly one of the known users
  override fun startFollowing(user: RdUserModel) {
    // Matching uses equality of the whole model, so zero or several matches leave follow set to
    // null.
    val leadId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = leadId
    // A fresh Property holding lead's value at this moment, so recentLead does not track later
    // lead changes.
    recentLead = Property(lead.value)
  }

  // Stops following the current lead and remembers it as the recent one
  override fun stopFollowing() {
    // The old lead is captured before follow is cleared, since clearing it can empty the lead
    // through the follow handler.
    val oldLead = Property(lead.value)
    model.follow.value = null
    recentLead = oldLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks this fire as local, so the followingRequest handler in bindWithModel
    // returns early for it.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  override fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // A null anywhere in this chain means there is no control session and no kick action is added.
    val session = ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value
    if (session != null && !user.isHost) {
      // The kick action is offered only for users who are not the host, after a separator.
      return super.createUserActions(user) + listOf(Separator(), createKickAction(session, user))
    } else {
      return super.createUserActions(user)
    }
  }

  companion object {
    // Strings are kept scrambled: two blocks of length-prefixed chunks are unpacked when the class loads,
    // and each entry is decoded on first use.
    private val CHUNK_MASKS = intArrayOf(92, 54, 9, 49, 66, 4, 12)

    private val KEY_OFFSETS = intArrayOf(
      76, 249, 25, 64, 7, 228, 213, 22, 2, 127,
      241, 198, 55, 149, 123, 136, 5, 243, 3, 51,
      65, 158, 244, 155, 104, 206, 38, 89, 78, 216,
      31, 251, 146, 246, 151, 57, 232, 33, 209, 126,
      231, 34, 153, 214, 202, 30, 142, 253, 250, 204,
      165, 93, 9, 87, 182, 39, 163, 230, 187, 199,
      181, 116, 240, 130, 29, 195, 207, 176, 43, 49,
      245, 15, 223, 196, 174, 167, 200, 106, 218, 205,
      131, 237, 40, 113, 177, 10, 220, 164, 110, 19,
      201, 197, 175, 215, 74, 168, 77, 72, 100, 103,
      234, 50, 203, 235, 46, 222, 221, 194, 82, 255,
      186, 190, 18, 122, 84, 58, 17, 166, 91, 229,
      114, 24, 139, 75, 208, 179, 172, 59, 211, 69,
      160, 135, 121, 12, 6, 36, 62, 191, 86, 134,
      242, 125, 73, 183, 188, 35, 94, 99, 97, 224,
      37, 81, 66, 28, 112, 111, 185, 53, 137, 60,
      225, 101, 95, 138, 80, 132, 212, 157, 107, 56,
      254, 11, 171, 54, 32, 192, 248, 102, 133, 70,
      173, 147, 52, 226, 4, 14, 150, 92, 108, 45,
      85, 48, 144, 13, 152, 154, 23, 90, 71, 68,
      119, 233, 88, 217, 115, 159, 96, 169, 156, 0,
      238, 252, 117, 180, 1, 141, 128, 105, 239, 148,
      61, 8, 236, 109, 189, 27, 210, 47, 178, 247,
      140, 67, 219, 124, 63, 118, 83, 120, 145, 170,
      16, 184, 162, 227, 26, 44, 161, 79, 98, 20,
      41, 143, 21, 42, 193, 129
    )

    /**
     * Built once when the companion initializes, holding up to 31 scrambled entries in unpack
     * order.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(31)

    private val logger = Logger.getInstance(ThinClientUserManager::class.java)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Each block supplies its first chunk length and a key; after every chunk, the next
      // character gives the length of the following chunk, until the data runs out.
      for ((data, firstLength, key) in listOf(Triple("", 7, 94), Triple("", 8, 56))) {
        var chunkLength = firstLength
        var start = 0
        while (true) {
          val chars = data.substring(start, start + chunkLength).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with the block key combined with a mask that cycles through
            // CHUNK_MASKS every 7 positions.
            chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += chunkLength
          if (start >= data.length) break
          chunkLength = data[start].code
          start++
        }
      }
      return strings
    }

    private fun decryptString(indexCode: Int, keyCode: Int, salt: Int): String {
      // The table index is indexCode XOR salt XOR a constant, cut to 16 bits; an entry decoded
      // before is returned at once.
      val index = (indexCode xor salt xor 0x6ded) and 0xffff
      decryptedStrings[index]?.let { return it }

      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first scrambled character picks the offset from KEY_OFFSETS.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val key = keyCode xor salt
      // The low byte of key minus the offset, wrapped into 0..255; for example low byte 10 with
      // offset 20 gives 246.
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      // The same is done for the second byte of key, which seeds the odd positions.
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256

      // Even and odd positions keep separate running keys; after each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each output depends on
      // earlier ones of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }

      val decrypted = String(chars).intern()
      // Cached, so later calls with the same index skip decoding.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
