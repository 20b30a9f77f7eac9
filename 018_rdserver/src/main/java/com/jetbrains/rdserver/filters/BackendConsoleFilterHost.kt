/*
 * Serves console-filter requests arriving through the protocol model of one client project
 * session. Once bound on the UI thread, applyFilter runs the chosen stack-trace and console
 * filters over the given text and turns each result item into a highlighter or hyperlink model
 * with a fresh id. A navigate event recomputes the items for its text and navigates the item whose
 * rebuilt model equals the requested hyperlink. All filtering runs in non-blocking read actions on
 * the application executor, with documents committed, and is dropped once the service lifetime
 * ends.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    // Seeds for the per-string keys, picked by the first character of an encrypted string.
    private val CHAR_SHIFTS = intArrayOf(
      215, 133, 235, 246, 250, 205, 55, 69, 102, 137, 12, 91, 192, 121, 200, 0,
      113, 46, 115, 117, 164, 149, 74, 161, 29, 60, 172, 48, 146, 99, 51, 222,
      145, 132, 76, 141, 151, 155, 119, 31, 247, 103, 27, 108, 204, 197, 93, 17,
      101, 109, 53, 73, 226, 19, 163, 221, 135, 254, 124, 158, 181, 75, 230, 180,
      175, 178, 168, 238, 174, 44, 170, 30, 26, 183, 50, 98, 62, 78, 243, 182,
      41, 220, 130, 206, 171, 214, 232, 104, 23, 176, 134, 140, 203, 57, 129, 10,
      193, 79, 195, 122, 216, 85, 56, 20, 227, 184, 160, 1, 96, 127, 82, 8,
      207, 77, 190, 68, 128, 110, 39, 7, 147, 97, 165, 92, 152, 22, 196, 179,
      139, 105, 59, 202, 236, 71, 70, 157, 118, 167, 81, 191, 83, 249, 9, 37,
      66, 14, 143, 80, 90, 154, 112, 166, 253, 153, 239, 72, 38, 210, 189, 125,
      245, 52, 45, 89, 162, 185, 224, 65, 32, 120, 40, 198, 212, 252, 142, 106,
      228, 248, 94, 95, 138, 100, 229, 11, 16, 173, 156, 116, 194, 188, 209, 240,
      177, 33, 237, 201, 187, 251, 107, 211, 150, 233, 218, 49, 159, 126, 217, 67,
      186, 13, 225, 24, 84, 114, 35, 3, 63, 18, 25, 219, 255, 58, 54, 36,
      208, 231, 6, 2, 242, 21, 144, 47, 5, 61, 223, 86, 123, 34, 87, 234,
      88, 148, 42, 28, 169, 241, 64, 136, 199, 4, 244, 131, 213, 43, 111, 15)

    /**
     * Built once when the companion is initialised; stringCache mirrors its eleven slots and
     * decryptString fills each slot on first use.
     */
    private val stringTable: Array<String?> = buildStringTable()
    private val stringCache = arrayOfNulls<String>(11)

    private val LOG: Logger = Logger.getInstance(BackendConsoleFilterHost::class.java)

    // Each blob holds length-prefixed chunks (the first length is given separately),
    // every chunk masked with the blob's salt and a cycle of seven keys.
    private fun buildStringTable(): Array<String?> {
      val keys = intArrayOf(56, 50, 84, 39, 27, 125, 9)
      val table = arrayOfNulls<String>(11)
      var index = 0
      for ((blob, firstLength, salt) in listOf(Triple("", 7, 28), Triple("", 19, 16))) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (salt xor keys[j % 7])).toChar()
            j++
          } while (j < chars.size)
          table[index++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
          position++
        }
      }
      return table
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      val index = (selector xor salt xor 0xffffa62c.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }


  /**
   * Source of ids for applyFilter models; it grows by one for every result item, including items
   * whose model comes back null, so the sent ids can have gaps.
   */
  private var idCounter = 0L

  init {
    // Binding is deferred to the UI thread and tied to the service lifetime, so subscriptions end
    // with the service.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  private fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    // The rebuilt models take the request's own id, so the equality test really compares kind,
    // attributes, properties and offsets; this only finds the item if filtering the same text
    // gives the same results again.
    model.navigate.advise(serviceLifetime) { context ->
      ReadAction
        .nonBlocking<Filter.ResultItem?> {
          val items = calculateItems(context.text, context.filterKind)
          items.firstOrNull { createModel(it, context.hyperlink.id) == context.hyperlink }
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { it?.hyperlinkInfo?.navigate(session.project) }
        .submit(AppExecutorUtil.getAppExecutorService())
    }

    // The RdTask is returned at once and completed later from the background read action.
    model.applyFilter.set { _, context ->
      val result = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction
        .nonBlocking(Runnable {
          val valueOrException = runCatching {
            calculateItems(context.text, context.filterKind)
              .mapNotNull { item ->
                val id = idCounter++
                createModel(item, id)
              }
          }
          // A failure in filtering or model building is logged and answered with an empty list
          // rather than an error.
          val value = valueOrException.getOrLogException(LOG) ?: emptyList()
          result.set(value)

        })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())

      result
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    // Wrapping the text in a read-only document supplies line numbering and line start offsets
    // that match the client's text.
    val document = DocumentImpl(text, true).apply { setReadOnly(true) }
    val filter = createFilter(filterKind)
    val resultItems = ArrayList<Filter.ResultItem>()
    for (lineNum in 0 until document.lineCount) {
      val lineStart = document.getLineStartOffset(lineNum)
      val lineText = EditorHyperlinkSupport.getLineText(document, lineNum, true)
      val result = filter.applyFilter(lineText, lineStart + lineText.length)
      result?.let { resultItems.addAll(it.resultItems) }
    }

    // The heavy pass gets the whole document in one call, and its items are appended after all
    // per-line items.
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { highlight ->
        resultItems.addAll(highlight.resultItems)
      }
    }
    return resultItems
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // All turns on both groups; StackTrace and Console each turn on only their own.
    val stackTrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val console = filterKind == FilterKind.Console || filterKind == FilterKind.All

    val stackTraceFilters = when {
      !stackTrace -> emptyList<Filter>()
      else        -> AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
    }

    val consoleFilters = when {
      !console -> emptyList<Filter>()
      else    -> ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { it.getDefaultFilters(project).toList() }

    }

    // The composite applies stack-trace filters first, followed by console filters, in that list
    // order.
    val compositeFilter = CompositeFilter(project, stackTraceFilters + consoleFilters)
    return compositeFilter
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme
    val followed = item.followedHyperlinkAttributes

    // Followed-hyperlink attributes win whenever present. Otherwise a key is sought for the raw
    // highlight attributes in the global scheme through tryRecoverKey, which may give null.
    val attributesKey = if (followed != null) {
      CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
    } else {
      tryRecoverKey(scheme, item.highlightAttributes)
    }

    val info = item.hyperlinkInfo
    // A plain highlight needs a named attributes key to be sent; without one the item is logged
    // and dropped.
    if (info == null) {

      if (attributesKey == null) {
        LOG.warn(decryptString(-413870464, 413886561, 56754111738025L.toInt()) + item.highlightAttributes)
        return null
      }

      val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(attributesKey)
      val attributesKeyModel = attributesKey.toModel()
      return FilterHighlighterModel(attributesKeyModel,
                                    id,
                                    properties,
                                    item.highlightStartOffset,
                                    item.highlightEndOffset)
    } else {
      // A hyperlink without a recovered key falls back to the standard hyperlink colours. It is
      // still sent with its navigation flag and offsets.
      val needInNavigation = info.includeInOccurenceNavigation()
      val attributesKeyIncoming = attributesKey ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
      val attributes = attributesKeyIncoming.toModel()
      val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(attributesKeyIncoming)

      return FilterHyperlinkModel(needInNavigation,
                                  attributes,
                                  id,
                                  properties,
                                  item.highlightStartOffset,
                                  item.highlightEndOffset)
    }
  }
}
