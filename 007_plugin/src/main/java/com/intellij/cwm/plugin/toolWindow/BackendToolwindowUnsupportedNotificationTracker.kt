/*
 * Puts a warning header on tool windows whose backend mode is unsupported, but only while the
 * project has followers. A tool-window listener covers windows shown later. A followers
 * subscription adds the header to every unsupported window when the first follower appears and
 * removes it when the last one leaves. When the session is disabled, the per-window dismissal
 * marks are cleared. All three paths share the KEY client property on each window's decorator,
 * which records that the user closed the header there. The constructor needs a local client
 * session for the project to already exist.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  init {
    val connection = project.messageBus.connect()
    // The !! makes construction throw if the project has no session for the local client id, so
    // the listeners below are never registered in that case.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // The follower count is checked on every show, so a window opened while nobody follows
        // gets no header.
        if (!hasFollowers()) {
          return
        }

        if (BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session).isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Captured by the closure below, it records whether the bulk add has happened. Without it,
    // every change to a non-empty follower set would walk all windows again.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers() && !isShown) {
        isShown = true
        val manager = ToolWindowManager.getInstance(project)
        for (id in manager.toolWindowIds) {
          // A listed id can still have no window, which is skipped.
          val window = manager.getToolWindow(id) ?: continue
          if (BackendToolWindowModeProvider.getBackendToolWindowMode(id, session).isUnsupported) {
            addNotification(window)
          }
        }
      }
      else if (!hasFollowers() && isShown) {
        isShown = false
        val manager = ToolWindowManager.getInstance(project)
        for (id in manager.toolWindowIds) {
          val window = manager.getToolWindow(id) ?: continue
          // removeNotification leaves KEY alone, so a header the user dismissed stays dismissed
          // for this session.
          removeNotification(window)
        }
      }
    }

    // Once the session ends, forget which tool windows had the notification dismissed
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val manager = ToolWindowManager.getInstance(project)
      for (id in manager.toolWindowIds) {
        val window = manager.getToolWindow(id) ?: continue
        // Windows whose content manager was never created are skipped, the same guard used by
        // addNotification and removeNotification.
        if (window.contentManagerIfCreated == null) continue
        val multipleContentUi = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: continue
        // With the mark removed, addNotification will show the header again on the next trigger.
        ClientProperty.remove(multipleContentUi, KEY)
      }
    }
  }

  companion object {
    /**
     * Set to true by the companion initializer before any other companion member can run.
     */
    private var flag: Boolean = false
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: each chunk is prefixed by its length and masked per character
    init {
      setFlag(true)
      val strings = arrayOfNulls<String>(8)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 7
      var offset = -1
      var mask = 27
      var lastBlock = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          val salt = when (position % 7) {
            0 -> 91
            1 -> 111
            2 -> 60
            3 -> 37
            4 -> 75
            5 -> 125
            else -> 1
          }
          // Both the salt and the mask act on each character, so a chunk decodes only with the
          // table's own mask.
          chars[position] = (chars[position].code xor (mask xor salt)).toChar()
          position++
        } while (position < chars.size)
        // A chunk's slot in strings is its order of appearance across both tables, and the array
        // holds at most 8.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        if (lastBlock) break
        lastBlock = true
        packed = ""
        packedLength = packed.length
        chunkLength = 30
        offset = -1
        mask = 36
      }
      encryptedStrings = strings
      // The cache starts empty and is filled per index by decrypt.
      decryptedStrings = arrayOfNulls(8)
    }

    /**
     * Client property key stored on a window's decorator. When it reads true, the user closed the
     * header on that window.
     */
    val KEY: Key<Boolean> = Key.create(decrypt(-1754503020 - 13195, -1754503020 - 20038, 107453246322739L.toInt()))

    @JvmStatic
    fun setFlag(value: Boolean) {
      flag = value
    }

    @JvmStatic
    fun isConnectionEstablished(): Boolean {
      // Simply returns the companion flag, which the initializer has set to true.
      return flag
    }

    @JvmStatic
    fun isFlagCleared(): Boolean {
      // Always the negation of isConnectionEstablished.
      return !isConnectionEstablished()
    }

    // Decodes a table entry lazily and caches the result
    private fun decrypt(selector: Int, seed: Int, salt: Int): String {
      // The index is the low 16 bits of selector XOR salt XOR a fixed mask. Callers must pass
      // values that land inside the 8-entry table.
      val index = (selector xor salt xor 0xffff8d3c.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The starting shift comes from this table, looked up by the low byte of the entry's first
        // char. Codes above 254 fall through to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 209
          1 -> 234
          2 -> 166
          3 -> 73
          4 -> 147
          5 -> 36
          6 -> 251
          7 -> 67
          8 -> 2
          9 -> 127
          10 -> 54
          11 -> 16
          12 -> 249
          13 -> 37
          14 -> 242
          15 -> 152
          16 -> 63
          17 -> 15
          18 -> 114
          19 -> 207
          20 -> 26
          21 -> 66
          22 -> 189
          23 -> 192
          24 -> 193
          25 -> 113
          26 -> 83
          27 -> 35
          28 -> 150
          29 -> 77
          30 -> 203
          31 -> 65
          32 -> 181
          33 -> 188
          34 -> 241
          35 -> 183
          36 -> 182
          37 -> 88
          38 -> 254
          39 -> 125
          40 -> 107
          41 -> 159
          42 -> 40
          43 -> 170
          44 -> 72
          45 -> 146
          46 -> 248
          47 -> 82
          48 -> 226
          49 -> 48
          50 -> 23
          51 -> 111
          52 -> 202
          53 -> 59
          54 -> 153
          55 -> 43
          56 -> 220
          57 -> 174
          58 -> 50
          59 -> 238
          60 -> 154
          61 -> 137
          62 -> 187
          63 -> 18
          64 -> 81
          65 -> 62
          66 -> 1
          67 -> 53
          68 -> 33
          69 -> 25
          70 -> 117
          71 -> 168
          72 -> 97
          73 -> 200
          74 -> 47
          75 -> 46
          76 -> 93
          77 -> 102
          78 -> 218
          79 -> 105
          80 -> 69
          81 -> 204
          82 -> 135
          83 -> 246
          84 -> 57
          85 -> 190
          86 -> 160
          87 -> 136
          88 -> 71
          89 -> 123
          90 -> 89
          91 -> 115
          92 -> 142
          93 -> 228
          94 -> 139
          95 -> 219
          96 -> 78
          97 -> 44
          98 -> 196
          99 -> 138
          100 -> 9
          101 -> 185
          102 -> 45
          103 -> 184
          104 -> 22
          105 -> 112
          106 -> 74
          107 -> 91
          108 -> 164
          109 -> 143
          110 -> 229
          111 -> 195
          112 -> 216
          113 -> 27
          114 -> 124
          115 -> 119
          116 -> 6
          117 -> 58
          118 -> 3
          119 -> 52
          120 -> 253
          121 -> 172
          122 -> 94
          123 -> 39
          124 -> 236
          125 -> 180
          126 -> 252
          127 -> 141
          128 -> 49
          129 -> 194
          130 -> 217
          131 -> 85
          132 -> 176
          133 -> 205
          134 -> 75
          135 -> 206
          136 -> 197
          137 -> 134
          138 -> 243
          139 -> 14
          140 -> 106
          141 -> 32
          142 -> 240
          143 -> 173
          144 -> 232
          145 -> 130
          146 -> 198
          147 -> 128
          148 -> 108
          149 -> 255
          150 -> 227
          151 -> 118
          152 -> 210
          153 -> 38
          154 -> 245
          155 -> 165
          156 -> 56
          157 -> 233
          158 -> 163
          159 -> 148
          160 -> 175
          161 -> 178
          162 -> 121
          163 -> 186
          164 -> 29
          165 -> 122
          166 -> 171
          167 -> 31
          168 -> 225
          169 -> 116
          170 -> 55
          171 -> 104
          172 -> 28
          173 -> 133
          174 -> 155
          175 -> 151
          176 -> 20
          177 -> 61
          178 -> 60
          179 -> 17
          180 -> 129
          181 -> 179
          182 -> 201
          183 -> 120
          184 -> 230
          185 -> 99
          186 -> 158
          187 -> 222
          188 -> 101
          189 -> 96
          190 -> 131
          191 -> 213
          192 -> 51
          193 -> 103
          194 -> 156
          195 -> 95
          196 -> 223
          197 -> 110
          198 -> 70
          199 -> 149
          200 -> 145
          201 -> 21
          202 -> 199
          203 -> 12
          204 -> 250
          205 -> 13
          206 -> 7
          207 -> 212
          208 -> 221
          209 -> 87
          210 -> 132
          211 -> 100
          212 -> 237
          213 -> 92
          214 -> 215
          215 -> 140
          216 -> 41
          217 -> 214
          218 -> 90
          219 -> 109
          220 -> 208
          221 -> 19
          222 -> 224
          223 -> 162
          224 -> 86
          225 -> 68
          226 -> 144
          227 -> 79
          228 -> 0
          229 -> 76
          230 -> 167
          231 -> 235
          232 -> 5
          233 -> 239
          234 -> 34
          235 -> 11
          236 -> 231
          237 -> 64
          238 -> 177
          239 -> 126
          240 -> 4
          241 -> 191
          242 -> 10
          243 -> 247
          244 -> 30
          245 -> 157
          246 -> 169
          247 -> 24
          248 -> 80
          249 -> 98
          250 -> 211
          251 -> 42
          252 -> 161
          253 -> 244
          254 -> 84
          else -> 8
        }
        val mixed = seed xor salt
        // The low byte of seed xor salt minus shift, wrapped into 0..255. For example, 10 − 20 =
        // −10 becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Same as evenKey, but taken from the second byte of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key becomes its 8-bit right-rotation by 3, XORed with the char just decoded.
            // Each output therefore depends on all earlier chars at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached and interned, so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  private fun hasFollowers(): Boolean {
    // The set is read live on every call, so this reflects the follower set at the moment of the
    // check.
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  private fun addNotification(window: ToolWindow) {
    // Windows whose content was never created are left alone. The header is placed on the
    // InternalDecoratorImpl, and other decorators are ignored.
    if (window.contentManagerIfCreated == null) return
    val multipleContentUi = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // The property is nullable, so comparing with true treats an unset key as not dismissed.
    val alreadyDismissed = ClientProperty.get(multipleContentUi, KEY) == true
    if (alreadyDismissed) return

    // The header is installed only when the slot is empty, so an existing header component,
    // including one of ours, is never replaced.
    if (multipleContentUi.headerComponent == null) {
      val notification = MyNotification().apply {
        setText(CodeWithMeBackendBundle.message(decrypt(-1757124420 - 22965, 1757124420 + 11960, 48302959329849L.toInt())))
        toolTipText = CodeWithMeBackendBundle.message(decrypt(-1757124420 - 22966, -1757124420 - 2634, 48302959329849L.toInt()))
        setCloseAction {
          val headerComponent = multipleContentUi.headerComponent
          // The close action checks that the slot still holds our panel before marking the window
          // dismissed. A header set by other code after ours is therefore not cleared here.
          if (headerComponent !is MyNotification) return@setCloseAction
          // The mark is set before the header is cleared, so later adds for this window return
          // early until the session ends.
          ClientProperty.put(multipleContentUi, KEY, true)
          multipleContentUi.headerComponent = null
        }
      }
      multipleContentUi.headerComponent = notification
    }
  }

  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val multipleContentUi = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // Only our own panel type is removed, and any other header component is kept.
    if (multipleContentUi.headerComponent !is MyNotification) return

    multipleContentUi.headerComponent = null
  }

  /**
   * A private subclass exists so the is-checks can tell this tracker's panel apart from any other
   * header component.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())
}
