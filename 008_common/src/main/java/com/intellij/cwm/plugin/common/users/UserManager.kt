/*
 * Keeps the reactive user state of a collaborative session: the local user ("me"), the other
 * users, the followers, the lead and whether any guests are present. Subclasses feed users in
 * through registerUser and implement the follow, jump and lookup operations. The base class
 * derives hasGuests and connectableUsers from the user list and combines the abstract calls into
 * stop-following and request-follow sequences. Messages and action names come from an indexed
 * string table in the companion, which caches each entry after it is decoded.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService
import com.intellij.cwm.plugin.common.toolbar.createFollowAction
import com.intellij.cwm.plugin.common.toolbar.createFullSyncAction
import com.intellij.cwm.plugin.common.toolbar.createJumpToAction
import com.intellij.cwm.plugin.common.toolbar.createStopFollowingAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.setValue

/**
 * Each mutable list or property is private or protected; outside code sees it only through the
 * read-only views below.
 */
abstract class UserManager(val project: Project) : LifetimedService() {
  private val usersList = ViewableList<RdUserModel>()
  private val myConnectableUsersList = ViewableList<ConnectableUser>()
  private val meProperty = Property<RdUserModel?>(null)
  protected val followersList = ViewableList<RdUserModel>()
  protected val leadProperty = Property<RdUserModel?>(null)
  protected val sessionEnabledProperty = Property(false)
  private val hasGuestsProperty = Property(false)

  val users: IViewableList<RdUserModel> get() = usersList
  val connectableUsers: IViewableList<ConnectableUser> get() = myConnectableUsersList
  val me: IPropertyView<RdUserModel?> get() = meProperty
  val followers: IViewableList<RdUserModel> get() = followersList
  val lead: IPropertyView<RdUserModel?> get() = leadProperty
  /**
   * This is a var holding a plain Property, so callers can swap in their own property view;
   * hasRecentLead reads it.
   */
  var recentLead: IPropertyView<RdUserModel?> = Property(null)
  val sessionEnabled: IPropertyView<Boolean> get() = sessionEnabledProperty
  val hasGuests: IPropertyView<Boolean> get() = hasGuestsProperty

  /**
   * Subclasses override this to disable the session actions.
   */
  open val cwmActionsAllowed: Boolean = true

  companion object {
    // Per-position masks used when unpacking the encoded string table
    private val STRING_MASK = intArrayOf(89, 74, 73, 4, 105, 110, 91)

    // Key shift selected by the first character of an encoded string
    private val STRING_KEY_TABLE = intArrayOf(
      250, 129, 143, 86, 214, 209, 242, 33, 205, 236, 4, 221, 204, 202, 118, 102,
      216, 254, 28, 101, 124, 120, 245, 31, 234, 121, 166, 42, 36, 10, 178, 25,
      141, 11, 76, 131, 110, 73, 210, 99, 21, 165, 137, 50, 237, 38, 167, 247,
      199, 192, 29, 126, 208, 146, 15, 185, 134, 130, 161, 79, 32, 241, 74, 5,
      57, 148, 65, 8, 53, 163, 224, 111, 46, 226, 72, 116, 113, 198, 37, 246,
      235, 252, 103, 54, 59, 220, 123, 47, 173, 115, 18, 23, 63, 34, 88, 71,
      176, 150, 61, 187, 78, 240, 82, 168, 138, 171, 9, 218, 222, 153, 253, 117,
      190, 91, 22, 96, 189, 119, 160, 162, 87, 201, 194, 186, 12, 181, 158, 125,
      94, 228, 251, 133, 100, 106, 70, 27, 75, 127, 232, 0, 51, 184, 217, 122,
      35, 170, 144, 56, 112, 83, 172, 155, 104, 20, 183, 238, 84, 107, 135, 182,
      95, 85, 67, 227, 92, 77, 105, 98, 211, 180, 19, 1, 30, 239, 17, 156,
      177, 179, 149, 215, 145, 151, 207, 200, 58, 223, 7, 231, 45, 24, 39, 248,
      174, 159, 68, 157, 114, 233, 212, 243, 49, 41, 60, 193, 147, 44, 230, 52,
      43, 229, 203, 55, 16, 139, 191, 2, 154, 225, 62, 81, 196, 197, 89, 132,
      3, 128, 40, 13, 188, 195, 90, 140, 213, 26, 255, 109, 169, 164, 69, 64,
      136, 14, 48, 97, 244, 93, 249, 142, 66, 175, 108, 6, 152, 219, 80, 206
    )

    /**
     * Built when the class loads, so decryptString can index it by slot from the start.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * A cache indexed like encryptedStrings, filled lazily so each entry is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    private val logger = Logger.getInstance(UserManager::class.java)

    var state = 0

    fun guardCheck(): Int = state

    fun getInstance(project: Project): UserManager = project.service<UserManager>()

    // Splits the length-prefixed packed data into the encoded string table
    private fun unpackStrings(): Array<String?> {
      // Holds 15 slots, matching the cache size; entries are appended in order across both packed
      // inputs.
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Each triple gives the packed data, the length of its first entry and the XOR key applied
      // to it.
      for ((data, firstLength, key) in listOf(Triple("", 7, 33), Triple("", 2, 111))) {
        var length = firstLength
        var pos = -1
        while (true) {
          pos++
          val chars = data.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // The XOR key for each character mixes the triple's key with STRING_MASK, cycling
            // through the mask every 7 characters.
            chars[j] = (chars[j].code xor (key xor STRING_MASK[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // After the first entry, the character at the current position gives the length of the
          // next entry.
          length = data[pos].code
        }
      }
      return strings
    }

    // Decodes one entry of the string table and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // XORs index, seed and a constant, then keeps the low 16 bits to pick the slot; the result
      // must fall below 15 to index the arrays.
      val slot = (index xor seed xor 0xffff8934.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects a shift from STRING_KEY_TABLE, which
      // both running keys subtract.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed starts the key for even positions, and the next byte starts
      // the key for odd positions. A negative result wraps into 0..255, e.g. 10 - 30 = -20 becomes
      // 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 bits within a byte, then XORs in the just-decoded
          // character, so each output depends on every earlier character at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    // The local user goes into meProperty instead of the shared list, so "me" never counts towards
    // hasGuests.
    if (isMe(user)) {
      if (logger.isDebugEnabled) logger.debug(decryptString(1569893195, -1569909955, -1569906052) + user.userId.clientIdValue +
                                              decryptString(1569893196, -1569902220, -1569906052) + user.name)
      // Bound to the lifetime, so the value is cleared when that lifetime ends.
      meProperty.setValue(lifetime, user)
    }
    else {
      if (logger.isDebugEnabled) logger.debug(decryptString(1569893197, 1569895146, -1569906052) + user.userId.clientIdValue +
                                              decryptString(1569893198, -1569909004, -1569906052) + user.name)
      // Also bound to the lifetime: the user is removed when the lifetime terminates.
      usersList.addUnique(lifetime, user)
    }
  }

  /**
   * A snapshot built when read; later changes to the list are not reflected in the returned list.
   */
  val connectedUsers: List<RdUserModel> get() = myConnectableUsersList.toList().filter { it.connected.value }.map { it.user }

  init {
    // Fires on every add or remove and recomputes the flag over the whole list, so a guest is any
    // user who is neither owner nor me.
    usersList.advise(serviceLifetime) {
      hasGuestsProperty.value = usersList.any { !isOwner(it) && !isMe(it) }
    }

    // Mirrors usersList into connectableUsers, wrapping each added user with a connected property
    // that starts as true.
    usersList.flowInto(serviceLifetime, myConnectableUsersList) { user -> ConnectableUser(user, Property(true)) }

    if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
      // Outside headless mode, the first change to the list triggers creation of the project's
      // editor mark service.
      usersList.adviseOnce(serviceLifetime) {
        CodeWithMeEditorMarkService.getInstance(project)
      }
    }
  }

  @Suppress("FunctionName")
  fun getCWMActionName(): String {
    // Picks one of two table entries depending on whether the local user is the host; a missing
    // local user takes the second branch.
    return if (me.value?.let { isHost(it) } == true) decryptString(-1064022235, -1064024043, 1064027675)
    else decryptString(-1064022236, -1064017729, 1064027675)
  }

  abstract fun jumpTo(user: RdUserModel)
  abstract fun startFollowing(user: RdUserModel)
  /**
   * If the current lead is in full sync with us, a stop request goes to the lead first;
   * stopFollowing then always runs, even with no lead.
   */
  fun stopFollowingOrSync() {
    lead.value?.let { leadUser ->
      if (isFullSyncWith(leadUser)) {
        requestStopFollowing(leadUser)
      }
    }
    stopFollowing()
  }
  abstract fun stopFollowing()
  abstract fun requestFollowing(user: RdUserModel, force: Boolean)
  abstract fun requestStopFollowing(user: RdUserModel)
  fun requestOtherToFollow() {
    // Our own following stops first, then every other user gets a forced follow request, so we
    // become the lead.
    stopFollowing()
    users.forEach { requestFollowing(it, true) }
  }

  abstract fun getUserById(id: RdUserId): RdUserModel?
  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  fun isFullSyncWith(user: RdUserModel): Boolean {
    // Full sync means the user is either our lead or one of our followers.
    return lead.value == user || followers.contains(user)
  }
  open fun createUserActions(user: RdUserModel): List<AnAction> = listOf(
    createJumpToAction(this, user),
    createFollowAction(this, user),
    createStopFollowingAction(this, user),
    createFullSyncAction(this, user),
  )

  /**
   * Compares by client id, not by model identity, so a re-registered model for the same client
   * still matches.
   */
  fun hasRecentLead(users: IViewableList<RdUserModel>): Boolean {
    if (recentLead.value == null) return false
    val recentClientId = recentLead.value?.userId?.clientIdValue
    return users.stream().anyMatch { user -> user.userId.clientIdValue == recentClientId }
  }
}
