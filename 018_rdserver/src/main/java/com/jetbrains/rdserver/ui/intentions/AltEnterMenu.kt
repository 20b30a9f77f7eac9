/*
 * Builds the popup-menu model that lists a CachedIntentions snapshot to a client session, then
 * serves that client's execute, preview and submenu-expansion requests against it. Converting an
 * entry gives it a fresh id from idCounter and records it in maps that are shared by all later
 * calls on the instance. The request handlers receive those ids back and look them up, ignoring
 * any id they cannot find. A companion object keeps a table of encoded strings that is decoded one
 * entry at a time and cached, for the log messages.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import javax.swing.Icon

class AltEnterMenu(private val session: ClientProjectSession,
                   private val editor: Editor) {

  /**
   * Only the CachedIntentions-based convertItem writes here, so it holds top-level entries only.
   * Submenu expansion and the preview fix offset read it.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Every converted entry lands here: top-level items, their children and expanded submenu
   * options. Nothing removes entries, so the map grows with each conversion for as long as this
   * instance lives.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  /**
   * isPrepared is set only after the items exist and all three request handlers are attached.
   */
  fun createModel(lifetime: Lifetime,
                  cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)

    // Converting assigns ids as a side effect, filling the maps before any handler can be called.
    val items = convertItems(cachedIntentions, session)
    model.items.set(RdPopupMenuModelItems(items, 0, 0))

    // The handler gets each request's own lifetime, not the lifetime passed to createModel.
    model.executeItem.setSuspendPreserveClientId { requestLifetime, id ->
      executeItem(requestLifetime, id)
    }

    model.previewItem.setSuspendPreserveClientId { requestLifetime, id ->
      previewItem(requestLifetime, id)
    }

    // Runs for each non-null expansion request while the lifetime is alive.
    model.expandSubmenu.viewNotNull(lifetime) { _, request ->
      val id = request.expandedItem

      val item = itemsById[id]
      // Ids of children or submenu options are absent from itemsById. Expanding them is logged,
      // and no submenu is set.
      if (item == null) {
        LOG.debug(decrypt(-1524819485, 1524819142, 34542897157358L.toInt()) + id)
        return@viewNotNull
      }

      LOG.debug(decrypt(-1524819459, -1524813778, 34542897157358L.toInt()) + id)

      val submenu = RdPopupSubmenuModel(null, true, true)

      // Each expansion converts the option actions again, giving them new ids alongside the ones
      // doConvertItem already assigned as children.
      val optionItems = convertItems(item.optionActions, session)
      submenu.items.set(RdPopupMenuModelItems(optionItems, 0, 0))

      // The submenu gets an execute handler only; previews are not wired for it.
      submenu.executeItem.setSuspendPreserveClientId { requestLifetime, optionId ->
        executeItem(requestLifetime, optionId)
      }

      submenu.isPrepared.set(true)

      request.submenu.set(submenu)
    }

    model.isPrepared.set(true)
    return model
  }

  /**
   * Returns true when the id is unknown or the request, project or editor is gone. It returns
   * false in dumb mode or when there is no PSI file, and otherwise returns the helper's result.
   */
  private suspend fun executeItem(modelLifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true

    // Hints are hidden before the lifetime check, so even a request that has already ended clears
    // them.
    HintManager.getInstance().hideAllHints()

    if (modelLifetime.isNotAlive) {
      return true
    }

    if (session.project.isDisposed || editor.isDisposed) {
      return true
    }

    // An action that cannot run in the current dumb-mode context is refused, not silently skipped.
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return false
    }

    // The read waits for committed documents, so the PSI file matches the editor text.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false

    // The action runs under a marker token made from the action itself, and the helper's return
    // value becomes the result.
    return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(
      IntentionActionFeelLuckyUiMarker.createToken(action)
    ) {
      // The invocation runs in a non-cancelable section, so cancellation cannot stop it partway
      // through.
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
      }
    }
  }

  /**
   * Uses the same guards as executeItem, but every failure yields null instead of a Boolean.
   */
  private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null

    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) {
      return null
    }

    if (session.project.isDisposed || editor.isDisposed) {
      return null
    }

    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return null
    }

    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // The offset is -1 for ids that are not top-level items, such as children or submenu
      // options.
      val fixOffset = itemsById[id]?.fixOffset ?: -1

      val info = IntentionPreviewComputable(session.project, action, file, editor, fixOffset).call()

      val rdInfo = info.toRd()
      // A failed conversion is logged, with the info's class name and value, only when trace
      // logging is on; null is still returned.
      if (rdInfo == null && LOG.isTraceEnabled) {
        LOG.trace(decrypt(-1320691550, -1320713216, 70998783661486L.toInt()) + info.javaClass.simpleName +
                  decrypt(-1320691551, -1320701308, 70998783661486L.toInt()) + info + "")
      }
      rdInfo
    }
  }

  /**
   * Filtering happens before mapping, so entries that are filtered out never get ids. The icon and
   * kind come from the same snapshot.
   */
  private fun convertItems(cachedIntentions: CachedIntentions,
                           session: ClientProjectSession): List<RdPopupMenuModelItem> =
    cachedIntentions.allActions.filter { isSupported(it.action, session) }.map { convertItem(it, icon = cachedIntentions.getIcon(it), cachedIntentions.getKind(it), session) }

  /**
   * The first match wins. An item that is in both errorFixes and intentions becomes ErrorFix, so
   * the order of these checks sets the kind.
   */
  private fun CachedIntentions.getKind(item: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return when {
      item in errorFixes -> RdPopupMenuItemKind.ErrorFix
      item in inspectionFixes -> RdPopupMenuItemKind.InspectionFix
      item in intentions -> RdPopupMenuItemKind.Intention
      item in gutters -> RdPopupMenuItemKind.Gutter
      item in notifications -> RdPopupMenuItemKind.Notification
      else -> RdPopupMenuItemKind.Other
    }
  }

  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // Unwrapping lets a delegate around a PriorityAction still report its priority. Any other
    // action gets a null priority.
    val action = IntentionActionDelegate.unwrap(intention)
    return if (action is PriorityAction) {
      when (action.priority) {
        PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
        PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
        PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
        PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
        PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
    }
    else null
  }

  private fun convertItem(item: IntentionActionWithTextCaching,
                          icon: Icon?,
                          kind: RdPopupMenuItemKind,
                          session: ClientProjectSession): RdPopupMenuModelItem {
    // The top-level form records the item in both maps. Its option actions become the children.
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item

    val intention = item.action
    actionsById[itemId] = intention

    val optionActions = item.optionActions
    return doConvertItem(intention, itemId, icon, optionActions, kind, session)
  }

  private fun tryGetActionId(intention: IntentionAction): String? {
    // Only actions that are also AnAction instances can have an id; all others get null.
    return if (intention is AnAction)
      ActionManager.getInstance().getId(intention)
    else null
  }

  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    // The controller session sees every action. Other sessions drop RunInspectionIntention
    // entries.
    return projectSession.isController || action !is RunInspectionIntention
  }

  /**
   * Used for children and submenu options. The entries it produces pass an empty list as children,
   * so nesting stops one level below a top-level item.
   */
  private fun convertItems(intentions: List<IntentionAction>,
                           session: ClientProjectSession): List<RdPopupMenuModelItem> =
    intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }

  private fun convertItem(intention: IntentionAction,
                          children: List<IntentionAction>,
                          session: ClientProjectSession): RdPopupMenuModelItem {
    // Only Iconable actions supply an icon, requested with flags 0.
    val icon = (intention as? Iconable)?.getIcon(0)

    val itemId = idCounter.incrementAndGet()
    actionsById[itemId] = intention

    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * Children are converted eagerly here, so each top-level item's option actions get ids when the
   * menu is created.
   */
  private fun doConvertItem(intention: IntentionAction,
                            itemId: Int,
                            icon: Icon?,
                            children: List<IntentionAction>,
                            kind: RdPopupMenuItemKind,
                            session: ClientProjectSession): RdPopupMenuModelItem {
    // Stays null for actions that are not CustomizableIntentionAction.
    val customProperties = (intention as? CustomizableIntentionAction)?.let { style ->
      RdCustomizableIntentionActionProperties(style.isShowIcon, style.isSelectable, style.isShowSubmenu, style.tooltipText)
    }

    return RdPopupMenuModelItem(
      itemId,
      if (icon != null) icon.toModel() else null,
      null,
      intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.getStringPresentation()?.firstOrNull()?.toRichAttributedText(),
      tryGetActionId(intention),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(intention),
      customProperties
    )
  }

  /**
   * Companion state is shared by every AltEnterMenu instance.
   */
  companion object {
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, with the same nineteen slots as the encoded table.
     */
    private val decodedStrings = arrayOfNulls<String>(19)

    // builds the table of encoded strings from two packed sources, each with its own key
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(19)
      val count = unpackChunks("", 7, 87, strings, 0)
      // The second source starts at the count that the first returned, so the two sources fill
      // consecutive slots.
      unpackChunks("", 31, 86, strings, count)
      return strings
    }

    // every chunk after the first is preceded by a character holding its length
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The mask cycles with a period of seven by position inside the chunk, and restarts for
          // each chunk.
          val mask = when (index % 7) {
            0 -> 110
            1 -> 43
            2 -> 70
            3 -> 53
            4 -> 123
            5 -> 15
            else -> 69
          }
          // Each char is xored with the chunk key combined with the position mask.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        out[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        // The char that follows a chunk gives the length of the next chunk.
        length = packed[position].code
        position++
      }
    }

    // decodes one table entry on first use and caches the result
    private fun decrypt(slot: Int, keyBits: Int, mask: Int): String {
      // The low 16 bits of the three xored values must land in 0..18, or the array access throws.
      val index = (slot xor mask xor 0x4d1d) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset is picked from a fixed table keyed on the low byte of the first encoded char.
        val offset = when (chars[0].code and 0xff) {
          0 -> 16; 1 -> 105; 2 -> 27; 3 -> 176; 4 -> 244; 5 -> 97; 6 -> 40; 7 -> 42
          8 -> 2; 9 -> 62; 10 -> 51; 11 -> 53; 12 -> 84; 13 -> 132; 14 -> 166; 15 -> 252
          16 -> 153; 17 -> 107; 18 -> 154; 19 -> 236; 20 -> 147; 21 -> 188; 22 -> 82; 23 -> 118
          24 -> 240; 25 -> 72; 26 -> 32; 27 -> 168; 28 -> 81; 29 -> 246; 30 -> 248; 31 -> 90
          32 -> 155; 33 -> 120; 34 -> 85; 35 -> 77; 36 -> 206; 37 -> 34; 38 -> 191; 39 -> 196
          40 -> 186; 41 -> 249; 42 -> 134; 43 -> 130; 44 -> 165; 45 -> 47; 46 -> 230; 47 -> 49
          48 -> 43; 49 -> 92; 50 -> 103; 51 -> 207; 52 -> 171; 53 -> 110; 54 -> 190; 55 -> 202
          56 -> 1; 57 -> 189; 58 -> 13; 59 -> 146; 60 -> 14; 61 -> 95; 62 -> 117; 63 -> 75
          64 -> 46; 65 -> 253; 66 -> 126; 67 -> 198; 68 -> 106; 69 -> 203; 70 -> 205; 71 -> 180
          72 -> 37; 73 -> 35; 74 -> 67; 75 -> 8; 76 -> 24; 77 -> 79; 78 -> 247; 79 -> 245
          80 -> 57; 81 -> 99; 82 -> 145; 83 -> 139; 84 -> 224; 85 -> 56; 86 -> 255; 87 -> 229
          88 -> 209; 89 -> 76; 90 -> 63; 91 -> 48; 92 -> 111; 93 -> 162; 94 -> 108; 95 -> 96
          96 -> 239; 97 -> 125; 98 -> 144; 99 -> 172; 100 -> 199; 101 -> 59; 102 -> 31; 103 -> 157
          104 -> 235; 105 -> 226; 106 -> 250; 107 -> 60; 108 -> 119; 109 -> 138; 110 -> 179; 111 -> 243
          112 -> 140; 113 -> 158; 114 -> 169; 115 -> 173; 116 -> 208; 117 -> 233; 118 -> 129; 119 -> 115
          120 -> 69; 121 -> 18; 122 -> 222; 123 -> 66; 124 -> 71; 125 -> 193; 126 -> 33; 127 -> 112
          128 -> 127; 129 -> 124; 130 -> 227; 131 -> 237; 132 -> 194; 133 -> 214; 134 -> 38; 135 -> 83
          136 -> 183; 137 -> 30; 138 -> 212; 139 -> 215; 140 -> 109; 141 -> 11; 142 -> 121; 143 -> 58
          144 -> 195; 145 -> 29; 146 -> 152; 147 -> 122; 148 -> 78; 149 -> 242; 150 -> 159; 151 -> 135
          152 -> 73; 153 -> 149; 154 -> 41; 155 -> 98; 156 -> 44; 157 -> 217; 158 -> 54; 159 -> 136
          160 -> 201; 161 -> 143; 162 -> 156; 163 -> 123; 164 -> 223; 165 -> 9; 166 -> 52; 167 -> 102
          168 -> 45; 169 -> 220; 170 -> 231; 171 -> 151; 172 -> 178; 173 -> 177; 174 -> 251; 175 -> 50
          176 -> 22; 177 -> 241; 178 -> 150; 179 -> 101; 180 -> 211; 181 -> 36; 182 -> 10; 183 -> 91
          184 -> 25; 185 -> 7; 186 -> 17; 187 -> 12; 188 -> 218; 189 -> 94; 190 -> 216; 191 -> 39
          192 -> 61; 193 -> 131; 194 -> 197; 195 -> 70; 196 -> 80; 197 -> 28; 198 -> 26; 199 -> 174
          200 -> 88; 201 -> 5; 202 -> 175; 203 -> 204; 204 -> 6; 205 -> 148; 206 -> 74; 207 -> 4
          208 -> 137; 209 -> 192; 210 -> 142; 211 -> 55; 212 -> 141; 213 -> 225; 214 -> 20; 215 -> 100
          216 -> 65; 217 -> 161; 218 -> 228; 219 -> 3; 220 -> 86; 221 -> 200; 222 -> 87; 223 -> 133
          224 -> 89; 225 -> 128; 226 -> 182; 227 -> 213; 228 -> 163; 229 -> 210; 230 -> 164; 231 -> 113
          232 -> 167; 233 -> 254; 234 -> 19; 235 -> 160; 236 -> 185; 237 -> 184; 238 -> 21; 239 -> 170
          240 -> 114; 241 -> 116; 242 -> 23; 243 -> 15; 244 -> 181; 245 -> 104; 246 -> 232; 247 -> 68
          248 -> 219; 249 -> 64; 250 -> 0; 251 -> 187; 252 -> 238; 253 -> 221; 254 -> 93
          else -> 234
        }
        // Both keys come from keyBits xor mask. The low byte feeds the even key and the next byte
        // feeds the odd key, each minus the offset and wrapped into 0..255. For example, a low
        // byte of 10 with offset 40 gives -30, which becomes 226.
        val mixed = keyBits xor mask
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, so 1 becomes 32, and then xored with
            // the decoded char. Each key therefore depends on every earlier decoded char of its
            // parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding and return the same
        // instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
