/*
 * Helpers for the row of user circles in a shared session: picking up to three users to show,
 * tooltip text, following a user on left click, an action popup on right click, a balloon offering
 * to make everyone follow, and a count label. Shown texts are bundle messages whose keys come from
 * decryptString. decryptString reads the table that buildEncryptedStrings fills once when the
 * file's class loads, and stores each result in stringCache so later calls with the same index
 * skip the work.
 */
@file:JvmName("UserCircleUtilsKt")

package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CodeWithMeUsersGroup
import com.intellij.cwm.plugin.common.toolbar.createActionGroup
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.getHost
import com.intellij.cwm.plugin.common.users.isMe
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsActions
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger

/**
 * Keeps at most three slots and returns them without gaps, so the result has zero to three users.
 */
fun getUsersForCirclePanel(prevVisibleUsers: List<RdUserModel>, userManager: UserManager): List<RdUserModel> {
  val connectedUsers = userManager.connectedUsers
  // Users shown last time stay only if they are the local user or still connected, and they keep
  // their order.
  val users = prevVisibleUsers
    .filter { it.isMe() || connectedUsers.contains(it) }
  // Slots are seeded from that filtered list, so a user who stays visible keeps the slot they had,
  // unless one of the writes below overwrites it.
  val visibleUsers = MutableList<RdUserModel?>(3) { users.getOrNull(it) }
  var index = 0

  // The writes below always start at slot 0 and overwrite what is there: first the local user (new
  // UI only), then the host, then the lead.
  if (ExperimentalUI.isNewUI()) {
    (userManager.me.value as RdUserModel?)?.let { visibleUsers[index++] = it }
  }

  userManager.getHost()?.let { visibleUsers[index++] = it }

  (userManager.lead.value as RdUserModel?)?.let {
    // The lead is placed only when it is connected and not already shown, so a lead who is already
    // visible does not take a second slot.
    if (it !in visibleUsers && it in connectedUsers) visibleUsers[index++] = it
  }
  // Shift connectedUsers by existing users:
  var connectedUserIndex = 0
  // Empty slots are filled from connectedUsers in order, skipping any user already visible. The
  // loop ends when the slots run out or the list does. Example: old UI, host H, no lead, no
  // earlier users, connected [A, B, C]: slot 0 becomes H, then A and B fill slots 1 and 2, giving
  // [H, A, B].
  while (index in visibleUsers.indices && connectedUserIndex in connectedUsers.indices) {
    // A taken slot is stepped over without using up a connected user.
    if (visibleUsers[index] != null) {
      index++
    }
    else {
      val connectedUser = connectedUsers[connectedUserIndex]
      // The connected index moves on even when the user is skipped, so every connected user is
      // looked at only once.
      if (connectedUser !in visibleUsers) visibleUsers[index++] = connectedUser
      connectedUserIndex++
    }
  }

  return visibleUsers.filterNotNull()
}

@Suppress("DialogTitleCapitalization")
fun showMakeEveryoneFollowYouPopup(project: Project, point: RelativePoint) {
  val manager = UserManager.getInstance(project)
  // With no local user yet, nothing is shown.
  val me = manager.me.value ?: return
  GotItComponentBuilder {
    link(CodeWithMeCommonBundle.message(decryptString(-386918640 - -30856, -386918640 - -(-30107).toChar().code, 15681312487072L.toInt()))) {
      // The link asks the other users to follow the local user.
      manager.requestOtherToFollow()
    }
  }
    .withHeader(
      CodeWithMeUsersGroup.getNameWithInfo(me, CodeWithMeUsersGroup.getAdditionText(me,
        CodeWithMeCommonBundle.message(decryptString(-25296510 - -27021, 25296510 - 26329, 51616942232099L.toInt()))), false))
    .showButton(false)
    .build(project) {
      // The balloon closes on a click outside it or on the link, and shows no button and no
      // callout pointer.
      setHideOnClickOutside(true)
      setShowCallout(false)
      setHideOnLinkClick(true)
    }
    .show(point, Balloon.Position.below)
}

fun toggleCircleFollowState(project: Project, user: RdUserModel) {
  val manager = UserManager.getInstance(project)
  // Clicking the user who is already being followed stops following. Clicking any other user
  // switches to that user.
  if (manager.lead.value == user) {
    // The statistics event is logged before the state changes, in both branches.
    CodeWithMeLifecycleLogger.onCircleLeftClickStop(user)
    manager.stopFollowingOrSync()
  } else {
    CodeWithMeLifecycleLogger.onCircleLeftClickStart(user)
    // The view first jumps to the user, and following starts after that.
    manager.jumpTo(user)
    manager.startFollowing(user)
  }
}

fun circleShowUserGroupPopup(project: Project, user: RdUserModel, point: RelativePoint) {
  CodeWithMeLifecycleLogger.onCircleRightClick(user)
  // The popup's actions are built for this user, and the title is the user's name.
  val usersGroup = createActionGroup(UserManager.getInstance(project), user)
  // The data context comes from the component under the click point, so actions look up their
  // context there.
  JBPopupFactory.getInstance().createActionGroupPopup(
    CodeWithMeUsersGroup.getName(user),
    usersGroup,
    DataManager.getInstance().getDataContext(point.originalComponent), null, false,
  ).show(point)
}

fun getCircleTooltipText(lead: RdUserModel?, user: RdUserModel): String {
  return when {
    // The cases are checked in order, so if the local user is also the lead, the local-user text
    // wins.
    user.isMe() -> CodeWithMeCommonBundle.message(decryptString(-277344120 - 1821, 277344120 - 7797, 52527727374410L.toInt()))

    lead == user -> CodeWithMeCommonBundle.message(decryptString(-277344120 - 1824, 277344120 - 20695, 52527727374410L.toInt()))

    else -> CodeWithMeCommonBundle.message(decryptString(-277344120 - 1823, -277344120 - -18100, 52527727374410L.toInt()))
  }
}

fun getUserCountForUserPane(userManager: UserManager): Int {
  // Only in the new UI with the session enabled does the count add one to the number of connected
  // users.
  return if (ExperimentalUI.isNewUI() && userManager.sessionEnabled.value)
    userManager.connectedUsers.size + 1
  else
    userManager.connectedUsers.size
}

@NlsActions.ActionText
fun createMoreUsersIconText(moreUsers: Int): String {
  // The check runs only when JVM assertions are enabled. Otherwise zero or negative values fall
  // through to the digit branch.
  assert(moreUsers > 0) {decryptString(-1243854300 - -25487, -1243854300 - -(-25917).toChar().code, 78375807046806L.toInt())}
  // Counts above 9 get a fixed text from the table. For 1 to 9 the digit itself is used. For
  // example, 4 gives "4" and 12 gives the fixed text.
  return if (moreUsers > 9) {
    decryptString(-1243854300 - -25484, 1243854300 - 21178, 78375807046806L.toInt())
  } else {
    moreUsers.toString()
  }
}

private val encryptedStrings = buildEncryptedStrings()
/**
 * Same size as the table, so any index from decryptString must be in 0..18.
 */
private val stringCache = arrayOfNulls<String?>(19)

// Unpacks two packed strings; each holds segments preceded by their length, the first length of each is fixed.
private fun buildEncryptedStrings(): Array<String?> {
  val encryptedStrings = arrayOfNulls<String>(19)
  var stringCount = 0
  var stringContents = ""
  // Reading starts with segment length 16 and key 34. The second part later starts with length 11
  // and key 44.
  var segmentLength = 16
  var key = 34
  var secondPart = false
  var stringIndex = -1
  while (true) {
    stringIndex++
    val dataArray = stringContents.substring(stringIndex, stringIndex + segmentLength).toCharArray()
    var dataIndex = 0
    do {
      // Each character is XORed with the key combined with a value chosen by the position modulo
      // 7, so the pattern repeats every 7 characters.
      dataArray[dataIndex] =
        (dataArray[dataIndex]
          .code xor (key xor (when (dataIndex % 7) {
          0 -> 52
          1 -> 23
          2 -> 30
          3 -> 117
          4 -> 64
          5 -> 16
          else -> 77
        })))
          .toChar()
      dataIndex++
    } while (dataIndex < dataArray.size)
    // Strings are stored in the order they are read, and stringCount is the next free slot.
    encryptedStrings[stringCount++] = String(dataArray).intern()
    stringIndex += segmentLength
    if (stringIndex < stringContents.length) {
      // The character right after a segment holds the length of the next segment.
      segmentLength = stringContents[stringIndex].code
    } else if (!secondPart) {
      stringContents = ""
      segmentLength = 11
      key = 44
      secondPart = true
      stringIndex = -1
    } else {
      return encryptedStrings
    }
  }
}

private fun decryptString(keyIndex: Int, keyLength: Int, hash: Int): String {
  // Only the low 16 bits of the XOR are kept, and they pick both the table entry and the cache
  // slot.
  val index = (keyIndex xor hash xor 0xfffff928.toInt()) and 65535

  if (null === stringCache[index]) {
    val chars = encryptedStrings[index]!!.toCharArray()

    // The seed gives both starting keys. The low byte is the even key and the second byte is the
    // odd key.
    val seed: Int = keyLength xor hash
    // The low byte of the first stored character picks a fixed offset from a 256-entry lookup. The
    // else branch covers nothing in that range.
    val offset = when (chars[0].code and 255) {
      0 -> 33;
      1 -> 51;
      2 -> 181;
      3 -> 164;
      4 -> 229;
      5 -> 82;
      6 -> 219;
      7 -> 189;
      8 -> 62;
      9 -> 46;
      10 -> 88;
      11 -> 132;
      12 -> 95;
      13 -> 199;
      14 -> 35;
      15 -> 155;
      16 -> 180;
      17 -> 54;
      18 -> 216;
      19 -> 196;
      20 -> 43;
      21 -> 122;
      22 -> 85;
      23 -> 179;
      24 -> 175;
      25 -> 49;
      26 -> 214;
      27 -> 12;
      28 -> 234;
      29 -> 137;
      30 -> 172;
      31 -> 48;
      32 -> 102;
      33 -> 169;
      34 -> 246;
      35 -> 242;
      36 -> 59;
      37 -> 228;
      38 -> 65;
      39 -> 170;
      40 -> 160;
      41 -> 9;
      42 -> 57;
      43 -> 5;
      44 -> 128;
      45 -> 38;
      46 -> 131;
      47 -> 105;
      48 -> 232;
      49 -> 86;
      50 -> 183;
      51 -> 135;
      52 -> 99;
      53 -> 253;
      54 -> 230;
      55 -> 151;
      56 -> 239;
      57 -> 7;
      58 -> 74;
      59 -> 220;
      60 -> 153;
      61 -> 227;
      62 -> 97;
      63 -> 185;
      64 -> 44;
      65 -> 149;
      66 -> 114;
      67 -> 254;
      68 -> 70;
      69 -> 208;
      70 -> 79;
      71 -> 167;
      72 -> 126;
      73 -> 118;
      74 -> 129;
      75 -> 158;
      76 -> 40;
      77 -> 39;
      78 -> 104;
      79 -> 237;
      80 -> 241;
      81 -> 238;
      82 -> 165;
      83 -> 203;
      84 -> 41;
      85 -> 177;
      86 -> 235;
      87 -> 127;
      88 -> 119;
      89 -> 212;
      90 -> 72;
      91 -> 252;
      92 -> 98;
      93 -> 11;
      94 -> 209;
      95 -> 195;
      96 -> 30;
      97 -> 186;
      98 -> 8;
      99 -> 136;
      100 -> 240;
      101 -> 192;
      102 -> 141;
      103 -> 125;
      104 -> 28;
      105 -> 107;
      106 -> 211;
      107 -> 244;
      108 -> 174;
      109 -> 166;
      110 -> 19;
      111 -> 250;
      112 -> 52;
      113 -> 146;
      114 -> 71;
      115 -> 194;
      116 -> 221;
      117 -> 91;
      118 -> 121;
      119 -> 245;
      120 -> 197;
      121 -> 17;
      122 -> 251;
      123 -> 4;
      124 -> 34;
      125 -> 73;
      126 -> 101;
      127 -> 215;
      128 -> 3;
      129 -> 218;
      130 -> 45;
      131 -> 142;
      132 -> 14;
      133 -> 200;
      134 -> 25;
      135 -> 205;
      136 -> 94;
      137 -> 162;
      138 -> 61;
      139 -> 226;
      140 -> 255;
      141 -> 134;
      142 -> 42;
      143 -> 83;
      144 -> 47;
      145 -> 213;
      146 -> 152;
      147 -> 78;
      148 -> 115;
      149 -> 231;
      150 -> 77;
      151 -> 90;
      152 -> 123;
      153 -> 93;
      154 -> 184;
      155 -> 161;
      156 -> 248;
      157 -> 81;
      158 -> 55;
      159 -> 66;
      160 -> 198;
      161 -> 249;
      162 -> 173;
      163 -> 150;
      164 -> 243;
      165 -> 2;
      166 -> 187;
      167 -> 63;
      168 -> 68;
      169 -> 76;
      170 -> 191;
      171 -> 171;
      172 -> 207;
      173 -> 117;
      174 -> 87;
      175 -> 13;
      176 -> 22;
      177 -> 124;
      178 -> 233;
      179 -> 163;
      180 -> 110;
      181 -> 21;
      182 -> 188;
      183 -> 92;
      184 -> 130;
      185 -> 144;
      186 -> 103;
      187 -> 80;
      188 -> 182;
      189 -> 157;
      190 -> 84;
      191 -> 37;
      192 -> 23;
      193 -> 18;
      194 -> 24;
      195 -> 96;
      196 -> 75;
      197 -> 224;
      198 -> 201;
      199 -> 225;
      200 -> 140;
      201 -> 10;
      202 -> 206;
      203 -> 202;
      204 -> 89;
      205 -> 236;
      206 -> 56;
      207 -> 109;
      208 -> 222;
      209 -> 193;
      210 -> 154;
      211 -> 100;
      212 -> 6;
      213 -> 67;
      214 -> 138;
      215 -> 31;
      216 -> 1;
      217 -> 112;
      218 -> 26;
      219 -> 60;
      220 -> 53;
      221 -> 148;
      222 -> 204;
      223 -> 36;
      224 -> 106;
      225 -> 20;
      226 -> 0;
      227 -> 58;
      228 -> 247;
      229 -> 217;
      230 -> 139;
      231 -> 32;
      232 -> 176;
      233 -> 113;
      234 -> 50;
      235 -> 69;
      236 -> 223;
      237 -> 16;
      238 -> 133;
      239 -> 190;
      240 -> 210;
      241 -> 143;
      242 -> 64;
      243 -> 156;
      244 -> 159;
      245 -> 168;
      246 -> 120;
      247 -> 15;
      248 -> 108;
      249 -> 27;
      250 -> 145;
      251 -> 29;
      252 -> 111;
      253 -> 116;
      254 -> 147;
      else ->
        178
    };
    // Subtracting the offset is wrapped into 0..255. Example: low byte 10 and offset 33 gives 10 +
    // 256 - 33 = 233.
    var evenKey: Int = seed and 255;
    if (offset > evenKey)
      evenKey += 256;
    evenKey -= offset;

    var oddKey: Int = (seed and 65535).ushr(8);
    if (offset > oddKey)
      oddKey += 256;
    oddKey -= offset;

    // Even and odd positions use separate rolling keys, each fed with the decoded character
    for (position in chars.indices) {
      if (0 == position % 2) {
        chars[position] = (chars[position].code xor evenKey).toChar();
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 255;
        continue;
      }
      chars[position] = (chars[position].code xor oddKey).toChar();
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 255;
    }
    // The decoded string is cached, so each index is decoded at most once.
    stringCache[index] = String(chars).intern();
  }
  return stringCache[index]!!
}
