/*
 * Builds a settings-widget model for one connection. It turns ping latencies into text, exposes
 * editable duration properties for artificial ping delays and transport settings, and pushes edits
 * into the wire's ping scheduler, a UI-delay processor and ConfigurationStateDefaults. The init
 * block wires the properties first, then copies persisted widget state into them, then subscribes
 * them back to that state, and only then starts the UI delay processor. Subclasses supply pings,
 * wire storage and component state through abstract getters that the constructor calls. Table text
 * in the companion is decoded on first use and cached by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.codeWithMe.settings.connection.defaults.ConfigurationStateDefaults
import com.jetbrains.rd.platform.codeWithMe.transport.WireConnectionPhase
import com.jetbrains.rd.platform.codeWithMe.transport.wires.storage.WireStorage
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import kotlin.collections.plus
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * Every subscription made in the constructor is bounded by the lifetime passed here.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project,
) {

  /**
   * Shared by all instances, so decodedStrings acts as one process-wide cache.
   */
  companion object {
    // Keys of the packed string table below
    private val STRING_CHUNK_KEYS = intArrayOf(68, 121, 10, 90, 79, 11, 32)
    /**
     * Holds 256 entries, indexed by the low byte of an entry's first char in decodeString; the
     * value found is subtracted from both starting keys.
     */
    private val STRING_SHIFTS = intArrayOf(
      26, 175, 83, 216, 20, 2, 72, 236, 15, 48,
      6, 222, 10, 189, 165, 197, 224, 96, 40, 69,
      162, 42, 212, 231, 113, 100, 0, 205, 68, 207,
      201, 170, 200, 191, 124, 86, 45, 229, 138, 139,
      17, 220, 155, 219, 174, 232, 150, 74, 47, 246,
      132, 41, 94, 243, 183, 16, 185, 238, 67, 9,
      213, 125, 206, 22, 237, 156, 203, 89, 153, 66,
      160, 251, 92, 252, 218, 23, 158, 248, 38, 7,
      78, 127, 27, 24, 233, 82, 241, 126, 135, 116,
      177, 245, 195, 184, 91, 79, 136, 145, 101, 117,
      114, 84, 255, 159, 194, 215, 196, 106, 110, 73,
      13, 209, 178, 239, 99, 144, 151, 171, 172, 60,
      190, 31, 217, 235, 39, 62, 59, 97, 98, 81,
      179, 225, 210, 161, 58, 152, 141, 1, 104, 103,
      230, 65, 208, 249, 240, 163, 30, 188, 192, 147,
      250, 105, 128, 137, 182, 46, 36, 18, 148, 211,
      56, 44, 80, 75, 112, 57, 199, 131, 254, 35,
      193, 115, 130, 142, 34, 25, 29, 234, 180, 169,
      71, 143, 157, 28, 52, 11, 111, 242, 253, 176,
      108, 3, 55, 149, 88, 133, 5, 49, 227, 146,
      14, 95, 154, 61, 70, 90, 63, 181, 221, 166,
      186, 121, 187, 37, 102, 122, 123, 12, 198, 173,
      120, 64, 21, 43, 85, 164, 167, 214, 54, 8,
      223, 226, 107, 244, 93, 33, 228, 19, 134, 4,
      76, 109, 247, 51, 50, 53, 77, 119, 140, 204,
      129, 87, 168, 202, 32, 118
    )
    /**
     * Computed while the companion initializes, so STRING_CHUNK_KEYS must be declared above this
     * line or unpackStrings would read it before it is set.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Has the same 27 slots that unpackStrings fills; decodeString must map each call to a slot
     * from 0 to 26.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    private val LOG = logger<Companion>()
    /**
     * Keeps MILLISECONDS through DAYS in enum order and drops the two sub-millisecond units.
     */
    val durationUnitValues: List<DurationUnit> =
      DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    /**
     * Computed once with xorChars from seed 26 and its own seven keys; subscribeOnProxyState puts
     * it in front of each trace line.
     */
    private val proxyStateTracePrefix: String = xorChars("", 26, intArrayOf(60, 81, 59, 69, 33, 42, 43))

    // Splits the packed blocks into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(27)
      var count = 0
      // Each block is a run of chunks: the first chunk's length is given with the block, and each
      // later chunk is preceded by one char whose code is its length. count is not reset between
      // blocks, so the second block continues in the slots after the first.
      for ((packed, firstLength, seed) in listOf(Triple("", 8, 38), Triple("", 13, 81))) {
        var position = 0
        var length = firstLength
        while (true) {
          result[count++] = xorChars(packed.substring(position, position + length), seed, STRING_CHUNK_KEYS)
          position += length
          if (position >= packed.length) break
          // For example, with firstLength 8, chars 0 to 7 form the first chunk, char 8 gives the
          // next length n, and chars 9 to 8+n form the second chunk.
          length = packed[position].code
          position++
        }
      }
      return result
    }

    /**
     * Each char is xored with seed xor keys[index mod keys.size], so the keys repeat; with seven
     * keys, index 8 uses keys[1]. Running it again with the same seed and keys gives back the
     * input.
     */
    private fun xorChars(encoded: String, seed: Int, keys: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (seed xor keys[index % keys.size])).toChar()
      }
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches the result
    private fun decodeString(slotKey: Int, mixKey: Int, seed: Int): String {
      // Keeps the low 16 bits of slotKey xor seed xor a fixed mask; any result outside the table's
      // range makes the array access fail.
      val slot = (slotKey xor seed xor 0xffffba30.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // Precondition: unpackStrings has filled this slot, otherwise the !! throws.
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = STRING_SHIFTS[chars[0].code and 0xff]
      val mixed = mixKey xor seed
      // Both starting keys come from mixKey xor seed (low byte for even positions, second byte for
      // odd ones), minus the shift and wrapped into 0..255; a low byte of 10 with shift 30 gives
      // -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions keep separate running keys. After each char, its key is rotated
      // right by 3 within a byte and xored with the char just produced, so each output depends on
      // every earlier char of the same parity.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for this slot return from the cache check above.
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * These four getters are called from this class's constructor, so an implementation runs before
   * the subclass's own fields are initialized.
   */
  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  abstract fun getUiPings(project: Project): IPropertyView<Int>
  abstract fun getComponentState(): ConnectionConfigurationWidgetState
  abstract fun getWireStorage(): WireStorage

  /**
   * Starts from the service flag; changes are copied back to the service in init and can also come
   * from subscribeOnProxyState.
   */
  val enabledProperty: IProperty<Boolean>
  
  val pingsDirectProperty : IProperty<String>
  val pingUiProperty : IProperty<String>

  /**
   * Holds half of the direct ping delay; this value, not the full delay, reaches the ping
   * scheduler's delay controller.
   */
  private val delayPingDirectOneSideProperty : IProperty<Duration>

  val delayPingDirectProperty : ConnectionConfigDurationProperty
  val delayPingUiProperty : ConnectionConfigDurationProperty
  /**
   * Kept apart from connectionConfigProperties, so resetConfiguration still covers both ping
   * delays when a subclass overrides that getter.
   */
  private val _pingDelayProperties : Array<ConnectionConfigProperty<*>>

  /**
   * Edits that parse to a Duration are written to ConfigurationStateDefaults; entries that do not
   * parse are ignored. The lazy value is forced during init, at the assignment of
   * _connectionConfigProperties.
   */
  private val connectionIdleTimeoutProperty : ConnectionConfigDurationProperty by lazy {
      ConnectionPropertyFactory.createDurationProperty(
          lifetime,
          ConfigurationStateDefaults.CONNECTION_IDLE_TIMEOUT
      ) { entry ->
          entry.toKotlinDurationOrNull()?.let {
              ConfigurationStateDefaults.setConnectionIdleTimeout(it)
          }
      }
  }

  private val pingsIntervalProperty : ConnectionConfigDurationProperty by lazy {
      ConnectionPropertyFactory.createDurationProperty(
          lifetime,
          ConfigurationStateDefaults.PINGS_INTERVAL
      ) { entry ->
          entry.toKotlinDurationOrNull()?.let {
              ConfigurationStateDefaults.setPingsInterval(it)
          }
      }
  }

  private val transportLifetimeTerminationDelayProperty : ConnectionConfigDurationProperty by lazy {
      ConnectionPropertyFactory.createDurationProperty(
          lifetime,
          ConfigurationStateDefaults.TRANSPORT_LIFETIME_TERMINATION_DELAY
      ) { entry ->
          entry.toKotlinDurationOrNull()?.let {
              ConfigurationStateDefaults.setTransportLifetimeTerminationDelay(it)
          }
      }
  }

  /**
   * Open so a subclass can expose another set; resetConfiguration reads this getter, so an
   * override changes what gets reset.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
      get() = _connectionConfigProperties

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>

  val transportSpeedStateProperty: IProperty<String>
  val wireConnectionStateProperty : IProperty<String>
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  /**
   * Builds a new concatenated array on every access.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>> get() =
    _pingDelayProperties + connectionConfigProperties

  init {
    // The same seed is passed to every decodeString call in this block.
    val stringSeed = 21133679199174L.toInt()
    val widgetService = service<ConnectionConfigurationWidgetService>()
    enabledProperty = Property(widgetService.isEnabled)

    // Keeps the text in step with the source for the lifetime, formatted by delayPresentation.
    pingsDirectProperty = Property<String>("").apply {
      getDirectPings(project).flowInto(lifetime, this) { value -> delayPresentation(value) }
    }
    pingUiProperty = Property<String>("").apply {
      getUiPings(project).flowInto(lifetime, this) { value -> delayPresentation(value) }
    }

    // Starts at zero, so no artificial delay is applied until state or an edit supplies one.
    delayPingDirectOneSideProperty = Property(Duration.ZERO)
    delayPingDirectProperty = ConnectionPropertyFactory.createDurationProperty(
        lifetime,
        decodeString(1854847475, -1854849058, stringSeed),
        unit = DurationUnit.MILLISECONDS
    ) { entry ->
        entry.toKotlinDurationOrNull()?.let { delay ->
          onDirectPingDelayChanged(delay)
        }
    }
    delayPingUiProperty = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      decodeString(1854847472, -1854855808, stringSeed),
      unit = DurationUnit.MILLISECONDS
    ) { entry ->
        entry.toKotlinDurationOrNull()?.let { delay ->
          onUiPingDelayChanged(delay)
        }
    }
    _pingDelayProperties = arrayOf(delayPingDirectProperty, delayPingUiProperty)

    transportSpeedStateProperty = Property("")
    // Shows INITIAL until the current session's entry is found, then follows that wire's
    // connection status as text.
    wireConnectionStateProperty = Property(WireConnectionPhase.INITIAL.toString()).apply {
      val wireStorage = getWireStorage();

      val currentEntry = wireStorage.findEntry(ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication()).clientId)
      // When the current session has no entry, an error is logged, the text stays INITIAL, and no
      // connected listener is registered for any entry.
      if (currentEntry == null) {
      LOG.error(decodeString(1854847473, 1854852102, stringSeed))
    } else {
      currentEntry.client().wire().connectionStatus().flowInto(lifetime, this) {
        it.toString()
      }

      // Each time an entry connects, the current one-side delay is reapplied if the widget is
      // enabled; a missing scheduler or controller skips it.
      wireStorage.allEntries().forEach { entry ->
        entry.client().wire().connected.advise(lifetime) { isConnected ->
          if (!isConnected) return@advise

          if (!service<ConnectionConfigurationWidgetService>().isEnabled) return@advise

          val pingScheduler = entry.client().wire().pingScheduler() ?: return@advise
          val delayController = pingScheduler.delayController() ?: return@advise
          delayController.applyDelay(delayPingDirectOneSideProperty.value)
        }
      }
    }
    }

    // Reading the three lazy properties here creates them.
    _connectionConfigProperties = arrayOf(connectionIdleTimeoutProperty, pingsIntervalProperty, transportLifetimeTerminationDelayProperty)

    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    // State values are loaded before the write-back subscriptions exist, so loading them does not
    // write anything back into state.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // Other handlers read the service flag, not this property, so this keeps them in sync.
    enabledProperty.adviseNotNull(lifetime) { isEnabled ->
      service<ConnectionConfigurationWidgetService>().isEnabled = isEnabled
    }

    // Applies each new one-side delay only to the current session's ping scheduler, and only while
    // enabled; when no scheduler is found, a message is logged at info level.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      getWireStorage().findPingScheduler(
        ClientSessionsUtil.getCurrentSession(
          ApplicationManager.getApplication()
        ).clientId
      )?.let { pingScheduler ->
        if (service<ConnectionConfigurationWidgetService>().isEnabled) {
          pingScheduler.delayController().applyDelay(delay)
        }
      } ?: LOG.info(decodeString(-66146726, -66147752, 73486956565618L.toInt()))
    }
  }

  /**
   * The subscription lasts for the lifetime passed in, not the model's; setting enabledProperty
   * also updates the service through the handler in init.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    ApplicationManager.getApplication().messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener {
        override fun onStateChanged(state: Boolean) {
          // The check skips building the message when trace logging is off.
          if (LOG.isTraceEnabled) {
            LOG.trace("$proxyStateTracePrefix$state")
          }
          enabledProperty.set(state)
        }
      }
    )
  }

  fun startWireStatsUpdater(lifetime: Lifetime) {
    // Every 500 ms it schedules a UI-thread child that reads the registered wires and updates the
    // text; the loop does not wait for that child and stops when the lifetime's coroutine is
    // cancelled.
    lifetime.launchNonUrgentBackground {
      while (this.isActive) {
        launchChildOnUi {
          val registeredWires = WireStatsRegistryService.getInstance().getRegisteredWires()
          transportSpeedStateProperty.set(WireStatsPresentationUtil.getWireStatsPresentableText(registeredWires))
        }
        delay(500)
      }
    }
  }

  open fun resetConfiguration() {
    // Only properties that are not at their default are reset, covering both ping delays and
    // connectionConfigProperties.
    _allConfigProperties.forEach { property ->
      if (!property.isDefault) {
        property.reset()
      }
    }
  }

  private fun subscribeStateOnPropertiesChange() {
    // Each edit writes the value to state as a Long; text that does not parse, such as "abc", is
    // stored as 0.
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, getComponentState().transportLifetimeTerminationDelay)
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(getComponentState().delayPingDirect)
    delayPingUiProperty.applyStateProperty(getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(getComponentState().transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    // An edit of 300 ms stores 150 ms.
    delayPingDirectOneSideProperty.set(delay / 2)
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Below 1000 the number is padded to four chars before the suffix, so 42 becomes "  42".
   * Otherwise the value is formatted in seconds, so 1500 becomes 1.5, and padded to five chars.
   */
  private fun delayPresentation(valueMs: Int): String {
    val stringSeed = 117698315969276L.toInt()
    if (valueMs < 1000) {
      return "$valueMs".padStart(4, ' ') + decodeString(967825606, -967804054, stringSeed)
    }
    val sec = valueMs.toDouble() / 1000
    return java.lang.String.format(decodeString(967825607, 967820630, stringSeed), sec).padStart(5, ' ') +
           decodeString(967825601, -967827691, stringSeed);
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(
    property: ConnectionConfigDurationStateProperty
  ) {
    // The state's value is stored as text, which updateStatePropertyOnChange parses back with
    // toLongOrNull.
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty
  ) {
    subscribeOnChange(lifetime) { durationStateProperty ->
      stateProperty.value = durationStateProperty.value.toLongOrNull() ?: 0
      stateProperty.unit = durationStateProperty.unit
    }
  }

}
