/*
 * Decides, for guest sessions, which mod commands may run and substitutes a single error command
 * for any command that is refused, while host sessions pass every command straight to the base
 * executor. Interactive and batch runs use separate availability checks that differ only for
 * member choosing and conflict display, which interactive runs gate on a registry flag. The guest
 * check looks at the session tied to the editor's client when an editor is given, else the current
 * client. The companion object holds a small table of packed strings, filled at class load and
 * decoded lazily into a per-slot cache, which supplies the message key and the registry key.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModChooseMember
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Remote executor is responsible for checking available commands.
 * For a guest, commands that are not supported are replaced by an error command.
 */
class RemoteModCommandExecutor : ModCommandExecutorImpl() {

  /**
   * Built once per executor instance, so the message text is resolved when the executor is created
   * rather than on each refusal.
   */
  private val commandIsNotAvailable = ModCommand.error(
    SplitBackendBundle.message(decryptString(1817154480 + 13336, -1817154480 - 9916, 70190172733057L.toInt()))
  )
  /**
   * A getter rather than a stored value, so the registry flag is read again on every check and a
   * changed setting is seen by the next command.
   */
  private val canShowDialog: Boolean
    get() = Registry.`is`(decryptString(-1567072920 - -(-12331).toChar().code, -1567072920 - -(-4996).toChar().code,
                                        128589753816182L.toInt()))

  /**
   * Refusal replaces the whole command: a composite with one refused subcommand becomes the error
   * command, and none of its other parts run.
   */
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    val executor = when {
      // Non-guests short-circuit the check, so the availability walk runs only for guests.
      !isGuest(editor) || isAvailableForInteractive(command) -> command
      else -> commandIsNotAvailable
    }
    super.executeInteractively(context, executor, editor)
  }

  /**
   * The when has no else branch and is used as a value, so ModCommand must be sealed and adding a
   * subtype stops compilation until a branch is chosen here. An empty composite is allowed because
   * all() on an empty list is true.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean = when (command) {
    is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
    // not available
    is ModUpdateSystemOptions -> false
    // allowed only if the registry option permits dialogs
    is ModChooseMember -> canShowDialog
    is ModShowConflicts -> canShowDialog
    is ModChooseAction -> true
    // allowed everywhere
    is ModCopyToClipboard,
    is ModOpenUrl,
    is ModCreateFile,
    is ModDeleteFile,
    is ModDisplayMessage,
    is ModHighlight,
    is ModNavigate,
    is ModNothing,
    is ModStartRename,
    is ModStartTemplate,
    is ModUpdateFileText,
    is ModUpdateReferences -> true
  }

  /**
   * No editor is available here, so the guest check falls back to the current client id.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult =
    if (!isGuest() || isAvailableForBatch(command)) {
      super.executeInBatch(context, command)
    } else {
      super.executeInBatch(context, commandIsNotAvailable)
    }

  /**
   * Unlike the interactive check, member choosing and conflict display pass without the registry
   * flag, so the only refusal is ModUpdateSystemOptions, alone or nested at any depth in
   * composites.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean = when (command) {
    is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
    // not available
    is ModUpdateSystemOptions -> false
    // allowed everywhere
    is ModChooseMember,
    is ModCopyToClipboard,
    is ModOpenUrl,
    is ModCreateFile,
    is ModDeleteFile,
    is ModDisplayMessage,
    is ModHighlight,
    is ModNavigate,
    is ModNothing,
    is ModStartRename,
    is ModStartTemplate,
    is ModUpdateFileText,
    is ModUpdateReferences,
    is ModShowConflicts,
    is ModChooseAction -> true
  }

  /**
   * The editor's client id is preferred; ClientId.current is used when there is no editor or no id
   * for it, and a missing session counts as a host.
   */
  private fun isGuest(topEditor: Editor? = null): Boolean {
    val clientId = if (topEditor != null) ClientEditorManager.getClientId(topEditor) else null
    // Returns false for hosts and unknown sessions, which disables all filtering for them.
    return ClientSessionsManager.getAppSession(clientId ?: ClientId.current)?.isGuest ?: false
  }

  companion object {
    private val encryptedStrings: Array<String?>
    /**
     * Eleven slots, matching the table size; an entry stays null until decryptString first decodes
     * that slot.
     */
    private val decodedStrings = arrayOfNulls<String>(11)

    init {
      val strings = arrayOfNulls<String>(11)
      // The second call starts at the index the first returns, so both packed blocks land in
      // consecutive slots, each with its own first length and mask.
      val count = unpackStrings("", '\u001a'.code, 60, strings, 0)
      unpackStrings("", '\u0013'.code, 80, strings, count)
      encryptedStrings = strings
    }

    // Splits length-prefixed segments of the packed data and unmasks each one
    private fun unpackStrings(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // The first segment's length comes from the caller; every later segment is preceded by one
      // char whose code is its length, skipped after being read.
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The key index j restarts at zero for each segment; for example with mask 60 and j = 8,
          // roundKey gives 74 and the char is xored with 60 xor 74 = 118.
          chars[j] = (chars[j].code xor (mask xor roundKey(j))).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Returns the next free slot once the data is used up, which lets the caller append
        // another block.
        if (position >= data.length) {
          return index
        }
        length = data[position].code
        position++
      }
    }

    /**
     * A seven-step key cycle indexed by position within a segment.
     */
    private fun roundKey(position: Int): Int = when (position % 7) {
      0 -> 36
      1 -> 74
      2 -> 1
      3 -> 60
      4 -> 14
      5 -> 45
      else -> 37
    }

    /**
     * A lookup over byte values; decryptString masks its input to 0..255, so every branch is
     * reachable and else covers 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 232; 1 -> 115; 2 -> 140; 3 -> 74; 4 -> 6; 5 -> 174; 6 -> 106; 7 -> 56
      8 -> 192; 9 -> 186; 10 -> 37; 11 -> 246; 12 -> 134; 13 -> 216; 14 -> 42; 15 -> 238
      16 -> 81; 17 -> 194; 18 -> 27; 19 -> 105; 20 -> 15; 21 -> 162; 22 -> 94; 23 -> 165
      24 -> 133; 25 -> 54; 26 -> 137; 27 -> 147; 28 -> 60; 29 -> 17; 30 -> 220; 31 -> 237
      32 -> 236; 33 -> 3; 34 -> 149; 35 -> 117; 36 -> 252; 37 -> 26; 38 -> 18; 39 -> 197
      40 -> 219; 41 -> 53; 42 -> 234; 43 -> 118; 44 -> 161; 45 -> 0; 46 -> 82; 47 -> 195
      48 -> 229; 49 -> 120; 50 -> 188; 51 -> 183; 52 -> 178; 53 -> 198; 54 -> 114; 55 -> 202
      56 -> 240; 57 -> 64; 58 -> 109; 59 -> 110; 60 -> 66; 61 -> 80; 62 -> 143; 63 -> 254
      64 -> 210; 65 -> 112; 66 -> 150; 67 -> 250; 68 -> 77; 69 -> 111; 70 -> 89; 71 -> 32
      72 -> 2; 73 -> 98; 74 -> 52; 75 -> 130; 76 -> 129; 77 -> 185; 78 -> 67; 79 -> 69
      80 -> 76; 81 -> 86; 82 -> 116; 83 -> 63; 84 -> 62; 85 -> 158; 86 -> 214; 87 -> 40
      88 -> 224; 89 -> 28; 90 -> 85; 91 -> 160; 92 -> 7; 93 -> 36; 94 -> 230; 95 -> 184
      96 -> 99; 97 -> 169; 98 -> 49; 99 -> 156; 100 -> 75; 101 -> 45; 102 -> 122; 103 -> 43
      104 -> 189; 105 -> 204; 106 -> 70; 107 -> 248; 108 -> 171; 109 -> 100; 110 -> 23; 111 -> 34
      112 -> 201; 113 -> 124; 114 -> 141; 115 -> 83; 116 -> 223; 117 -> 241; 118 -> 157; 119 -> 16
      120 -> 91; 121 -> 215; 122 -> 159; 123 -> 235; 124 -> 1; 125 -> 11; 126 -> 126; 127 -> 35
      128 -> 190; 129 -> 87; 130 -> 152; 131 -> 244; 132 -> 119; 133 -> 175; 134 -> 4; 135 -> 123
      136 -> 8; 137 -> 251; 138 -> 182; 139 -> 253; 140 -> 136; 141 -> 59; 142 -> 125; 143 -> 47
      144 -> 212; 145 -> 58; 146 -> 207; 147 -> 180; 148 -> 9; 149 -> 14; 150 -> 20; 151 -> 139
      152 -> 88; 153 -> 218; 154 -> 113; 155 -> 90; 156 -> 65; 157 -> 46; 158 -> 173; 159 -> 177
      160 -> 148; 161 -> 78; 162 -> 50; 163 -> 247; 164 -> 103; 165 -> 101; 166 -> 135; 167 -> 107
      168 -> 97; 169 -> 19; 170 -> 233; 171 -> 200; 172 -> 41; 173 -> 172; 174 -> 29; 175 -> 193
      176 -> 145; 177 -> 13; 178 -> 38; 179 -> 208; 180 -> 255; 181 -> 155; 182 -> 121; 183 -> 227
      184 -> 243; 185 -> 144; 186 -> 225; 187 -> 191; 188 -> 154; 189 -> 68; 190 -> 146; 191 -> 48
      192 -> 30; 193 -> 242; 194 -> 51; 195 -> 142; 196 -> 164; 197 -> 181; 198 -> 102; 199 -> 222
      200 -> 92; 201 -> 79; 202 -> 84; 203 -> 21; 204 -> 93; 205 -> 72; 206 -> 168; 207 -> 228
      208 -> 71; 209 -> 196; 210 -> 203; 211 -> 226; 212 -> 217; 213 -> 231; 214 -> 239; 215 -> 73
      216 -> 151; 217 -> 170; 218 -> 95; 219 -> 31; 220 -> 211; 221 -> 25; 222 -> 33; 223 -> 176
      224 -> 138; 225 -> 128; 226 -> 167; 227 -> 61; 228 -> 24; 229 -> 57; 230 -> 249; 231 -> 166
      232 -> 179; 233 -> 245; 234 -> 96; 235 -> 12; 236 -> 213; 237 -> 205; 238 -> 209; 239 -> 44
      240 -> 132; 241 -> 131; 242 -> 39; 243 -> 187; 244 -> 153; 245 -> 55; 246 -> 199; 247 -> 163
      248 -> 104; 249 -> 5; 250 -> 127; 251 -> 22; 252 -> 108; 253 -> 206; 254 -> 10
      else -> 221
    }

    // Decodes and caches one of the packed strings
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The slot is folded to 16 bits and must fall inside the eleven-entry table for the lookups
      // below to succeed.
      val slot = (id xor salt xor 0x3949) and 0xffff
      // Cached results return early, so each slot is decoded at most once per successful call
      // path.
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The shift comes from the first char's low byte, so both keys depend on the stored data as
      // well as the arguments.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor salt
      // The even key comes from the low byte and the odd key from the second byte of seed xor
      // salt, each reduced by the shift and wrapped into 0..255; a low byte of 10 with shift 30
      // gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by three within eight bits and mixed with the char just
          // decoded, so chars must be processed in order and a change to one alters every later
          // char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and stored so later calls for the same slot return this instance.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
