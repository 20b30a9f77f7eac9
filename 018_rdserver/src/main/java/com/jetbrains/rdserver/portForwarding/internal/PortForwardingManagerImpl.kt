/*
 * Keeps the server's list of forwarded ports and the rules for adding and removing entries.
 * createDirectPort and createReversePort each build a ForwardedPortImpl, check it with
 * ForwardedPortValidator against a copy of the current list, and append it to a ViewableList that
 * observers reach through forwardedPorts. The reverse path also waits for a yes-or-no answer from
 * the controller session over the protocol model before adding. Both create paths assert the event
 * dispatch thread and require portForwardingEnabled to be true, while removal and lookups are
 * marked @RequiresEdt. Log and error texts come from a table in the companion object that is
 * decoded on first use and cached per slot.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull

/**
 * Abstract base for the port forwarding manager. Subclasses reach the create paths through the
 * protected methods, and the shared list below is the single store every lookup reads.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  /**
   * Starts as false, so every create call fails in assertPortForwardingEnabled until something
   * sets this property to true.
   */
  val portForwardingEnabled: Property<Boolean> = Property(false)

  /**
   * Within this class, only createDirectPort, createReversePort and removePort change this list.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

  /**
   * Returns the same list instance under a read-only type, so callers can observe add and remove
   * events but cannot change the list.
   */
  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  /**
   * Turns the result-based API into exceptions: it returns the port on success, throws
   * PortAlreadyForwardedException carrying the existing port on a conflict, and throws
   * IllegalStateException for any other error.
   */
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(portNumber: Int,
                           labels: Set<String>,
                           configuration: PortConfiguration,
                           presentation: PortPresentation
  ): ForwardedPort {
    return when (val creationResult = createDirectPort(portNumber, configuration, presentation, labels))
    {
      is PortForwardingResult.Success -> creationResult.port
      else -> {
        // The else branch relies on every non-Success result being an Error.
        creationResult as PortForwardingResult.Error
        if (creationResult !is PortForwardingResult.PortAlreadyForwarded) error(creationResult.message)

        // A reversed per-client port can only clash with frontend entries, and every other kind
        // can only clash with backend entries, so the lookup side follows the configuration kind.
        val filteredPorts = if (configuration.isPerClientReversedForwardedPort())
        {
          ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
        }
        else
          ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)

        // single() needs exactly one matching entry. With zero or several matches, single() throws
        // its own exception instead of PortAlreadyForwardedException.
        throw PortAlreadyForwardedException(creationResult.message, filteredPorts.single())
      }
    }
  }

  /**
   * Adds a port without asking anyone. Validation failures come back as the returned result rather
   * than as exceptions, and the list stays unchanged.
   */
  protected fun createDirectPort(portNumber: Int,
                                 configuration: PortConfiguration,
                                 presentation: PortPresentation,
                                 labels: Set<String> = emptySet()
  ): PortForwardingResult {
    // The Long literal is cut to its low 32 bits. Every decryptString call in this method pairs
    // this key with its own two seeds.
    val key = 82625515413891L.toInt()
    // The thread check runs before the enabled check, so a call from the wrong thread fails first
    // even when forwarding is disabled.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

    // toList() passes the validator a copy, so the validator cannot see or cause changes to the
    // live list.
    val portValidationError = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (portValidationError != null) return portValidationError

    // getMoniker throws for configurations that are neither UrlExposure nor TcpForwarding. Such a
    // port therefore fails here, after validation but before it is added.
    logger.info(decryptString(-1065468030 - -30480, -1065468030 - -20672, key) + portNumber +
                decryptString(-1065468030 - -30491, 1065468030 - (-22144).toChar().code, key) +
                forwardedPort.configuration.javaClass.simpleName +
                decryptString(-1065468030 - -30490, -1065468030 - -(-21738).toChar().code, key) +
                getMoniker(configuration) +
                decryptString(-1065468030 - -30493, 1065468030 - 26734, key) + labels)

    // Adding fires the list's add event to anyone watching forwardedPorts.
    mutableForwardedPortsList.add(forwardedPort)

    logger.info(decryptString(-1065468030 - -30492, -1065468030 - -28809, key) + portNumber)

    return PortForwardingResult.Success(forwardedPort)
  }

  /**
   * Same validation as createDirectPort, followed by a suspending confirmation round trip. It must
   * run in a coroutine on the event dispatch thread.
   */
  protected suspend fun createReversePort(portNumber: Int,
                                          configuration: PortConfiguration,
                                          presentation: PortPresentation,
                                          labels: Set<String> = emptySet()
  ): PortForwardingResult {
    val key = 17704243573626L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

    val portValidationError = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (portValidationError != null) return portValidationError

    // Suspends until the controller answers. It throws if no controller session exists.
    val userConfirmedPortForwarding: Boolean = isForwardingConfirmed(portNumber)
    if (userConfirmedPortForwarding) {
      mutableForwardedPortsList.add(forwardedPort)
    }
    else {
      // A declined request leaves the list unchanged and reports the port number back.
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }

    // Unlike the direct path, this path logs only after the port has been added.
    logger.info(decryptString(388360410 + 31623, -388360410 + -(-29907).toChar().code, key) + portNumber)

    return PortForwardingResult.Success(forwardedPort)
  }

  /**
   * Reads the current value of the property, which is also what the create paths check.
   */
  override fun isPortForwardingEnabled(): Boolean {
    return portForwardingEnabled.value
  }

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    val key = 60183932713305L.toInt()
    // Logs before the membership check, so every call is logged, including calls for unknown
    // ports.
    logger.info(decryptString(-1443998190 - -6220, -1443998190 - 19817, key) + port.targetPortNumber)

    return if (port in mutableForwardedPortsList) {
      (port as ForwardedPortImpl).isValid = false
      mutableForwardedPortsList.remove(port)
    }
    else {
      // The guard avoids building the concatenated debug message when debug logging is off.
      if(logger.isDebugEnabled)
        logger.debug(decryptString(-1443998190 - -6219, 1443998190 - 3276, key) + port.targetPortNumber +
                     decryptString(-1443998190 - -6218, -1443998190 - -5451, key), null)
      false
    }
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    val portsByLabel = mutableListOf<ForwardedPort>()
    mutableForwardedPortsList.forEach {
      val forwardedPort = it as ForwardedPortImpl
      if (label in forwardedPort.labels) {
        portsByLabel.add(it)
      }
    }
    return portsByLabel
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // Returns a copy, so later additions or removals do not change a list the caller already
    // holds.
    return mutableForwardedPortsList.toList()
  }

  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Only DIRECT ports are matched against the target port number. Reversed ports are never
    // returned here.
    return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(forwardedPorts, PortDirectionType.DIRECT, hostPortNumber)
  }

  private fun assertPortForwardingEnabled() {
    val key = 62161910195553L.toInt()
    // require throws IllegalArgumentException when forwarding is disabled.
    require(isPortForwardingEnabled()) { decryptString(848547180 - (-25846).toChar().code, -848547180 - -20301, key) }
  }

  /**
   * Gives a short text for logging: the exposed URL for URL exposure, the type name for TCP
   * forwarding, and an IllegalStateException for any other configuration.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    val key = 94122218385559L.toInt()
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> error(decryptString(-1989904740 - 20229, -1989904740 - 15333, key) + configuration::class.java)
    }
  }

  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val key = 138093476565988L.toInt()
    val portsDiapason = PortForwardingConfiguration.validPortsRange
    check(port.targetPortNumber in portsDiapason) {
      decryptString(1688050530 - 5757, 1688050530 + 19837, key) + port.targetPortNumber +
      decryptString(1688050530 - 5752, 1688050530 + 15121, key)
    }

    val configuration = port.configuration
    if (configuration.isGlobalForwardedPort() && !isPerClient) {
      assertPortNotForwarded(port.targetPortNumber)
      return
    }

    val isPerClientPort = configuration is PerClientTcpForwardingConfigurationImpl
    if (isPerClientPort && isPerClient) {
      configuration as PerClientTcpForwardingConfigurationImpl
      configuration.attributes.preferredPortNumber.assertPortNumber()
      assertPortNotForwarded(port.targetPortNumber)
      return
    }

    val isPerClientReversePort = configuration is PerClientTcpReversedForwardingConfigurationImpl
    if (isPerClientReversePort && isPerClient) {
      configuration as PerClientTcpReversedForwardingConfigurationImpl
      configuration.attributes.preferredPortNumber.assertPortNumber()
      assertPortNotForwarded(port.targetPortNumber)
      return
    }
    check(configuration.isExposedPort()) {
      decryptString(1688050530 - 5751, -1688050530 - 22992, key) + configuration.javaClass.name
    }
  }

  private fun Int.assertPortNumber() {
    val key = 57781982608828L.toInt()
    val portsDiapason = PortForwardingConfiguration.validPortsRange
    check(this in portsDiapason) {
      decryptString(1787532660 + (-10948).toChar().code, 1787532660 + (-12294).toChar().code, key) + this
    }
  }

  private fun Int.assertPortNumberInRange() {
    val key = 51597045783947L.toInt()
    val portsDiapason = PortForwardingConfiguration.validPortsRange
    check(this in portsDiapason) {
      decryptString(1603641450 - 5604, 1603641450 + 11111, key) + PortForwardingConfiguration.validPortsRange +
      decryptString(1603641450 - 5609, -1603641450 - 21462, key) + this
    }
  }

  private fun assertPortNotForwarded(targetPortNumber: Int) {
    val key = 131063193251313L.toInt()
    val filteredPorts = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, targetPortNumber)
    if (filteredPorts.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        decryptString(-2028701460 - 32242, -2028701460 + -(-31918).toChar().code, key) + targetPortNumber +
        decryptString(-2028701460 - 32243, -2028701460 + -(-32035).toChar().code, key),
        filteredPorts.first())
    }
  }

  /**
   * Asks the controller session whether the reverse forwarding of portNumber may proceed and
   * returns its Boolean answer.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val key = 136933155414846L.toInt()
    // With no controller session, this throws IllegalStateException whose message includes the
    // port number.
    val controllerSession: ClientAppSession = application.controllerSessionOrNull
                                              ?: error(decryptString(1008059370 + (-20403).toChar().code, 1008059370 + 27840, key) + portNumber)
    val portForwardingModel = controllerSession.protocol.portForwardingModel
    // Sends the port number through the protocol call and suspends until the controller replies.
    val userConfirmedPortForwarding = portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decryptString(1008059370 + (-20450).toChar().code, 1008059370 + 19407, key) + portNumber +
                decryptString(1008059370 + (-20449).toChar().code, -1008059370 - 30985, key) + userConfirmedPortForwarding)
    return userConfirmedPortForwarding
  }


  /**
   * Holds the logger and the two string tables that decryptString fills in lazily.
   */
  companion object {
    // Encoded message table, unpacked from length-prefixed chunks masked per character
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(36).also { table ->
      var count = 0
      // Splits a blob into chunks and unmasks each one into the next free table slot. The first
      // chunk's length is passed in, and every later length is the code of the single char just
      // after the previous chunk. For example, with firstLength 6, chars 0 to 5 form entry one,
      // char 6 holds the next length, and the next chunk starts at char 7.
      fun unpack(blob: String, firstLength: Int, blobKey: Int) {
        var index = -1
        var length = firstLength
        while (true) {
          // index starts at -1 so that this increment lands on 0 for the first chunk and then
          // steps over each length char.
          index++
          val chars = blob.substring(index, index + length).toCharArray()
          var position = 0
          do {
            // The mask repeats every seven positions within a chunk and is XORed with blobKey
            // before it is applied.
            val mask = when (position % 7) {
              0 -> 78
              1 -> 52
              2 -> 61
              3 -> 69
              4 -> 48
              5 -> 116
              else -> 32
            }
            chars[position] = (chars[position].code xor (blobKey xor mask)).toChar()
            position++
          } while (position < chars.size)
          // count is shared by both unpack calls, so the second call's entries follow the first
          // call's. Swapping the two calls would change which slot holds which text.
          table[count++] = String(chars).intern()
          index += length
          // Stops once the index passes the end of the blob. A blob that ends right after a chunk
          // has no trailing length char to read.
          if (index >= blob.length) return
          length = blob[index].code
        }
      }
      // Each call supplies its own first chunk length and blob key.
      unpack("", 6, 88)
      unpack("", 47, 56)
    }

    /**
     * Parallel to encodedStrings and indexed by the same slot. A null entry means that slot has
     * not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(36)

    private val logger: Logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    // Decodes the table entry selected by slotSeed and key, caching the result
    private fun decryptString(slotSeed: Int, maskSeed: Int, key: Int): String {
      // The slot comes from XORing the seed with the key and a fixed constant and then keeping 16
      // bits. It must fall in 0 to 35, or the array access throws.
      val slot = ((slotSeed xor key) xor 0x5716) and 0xffff
      // Each slot is decoded only once, and later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects a shift from this lookup table. Codes not
        // listed fall to the default.
        val shift = when (chars[0].code and 0xff) {
          0 -> 94; 1 -> 76; 2 -> 86; 3 -> 74; 4 -> 179; 5 -> 171; 6 -> 54; 7 -> 182; 8 -> 82; 9 -> 174
          10 -> 213; 11 -> 16; 12 -> 1; 13 -> 116; 14 -> 176; 15 -> 170; 16 -> 214; 17 -> 17; 18 -> 101; 19 -> 246
          20 -> 190; 21 -> 61; 22 -> 198; 23 -> 102; 24 -> 71; 25 -> 237; 26 -> 38; 27 -> 177; 28 -> 43; 29 -> 97
          30 -> 127; 31 -> 6; 32 -> 234; 33 -> 189; 34 -> 7; 35 -> 225; 36 -> 211; 37 -> 24; 38 -> 103; 39 -> 44
          40 -> 14; 41 -> 90; 42 -> 109; 43 -> 207; 44 -> 166; 45 -> 48; 46 -> 84; 47 -> 159; 48 -> 10; 49 -> 245
          50 -> 244; 51 -> 253; 52 -> 2; 53 -> 91; 54 -> 53; 55 -> 95; 56 -> 138; 57 -> 201; 58 -> 250; 59 -> 22
          60 -> 49; 61 -> 78; 62 -> 186; 63 -> 143; 64 -> 107; 65 -> 39; 66 -> 155; 67 -> 98; 68 -> 167; 69 -> 183
          70 -> 111; 71 -> 180; 72 -> 229; 73 -> 30; 74 -> 36; 75 -> 224; 76 -> 67; 77 -> 46; 78 -> 137; 79 -> 50
          80 -> 25; 81 -> 220; 82 -> 3; 83 -> 184; 84 -> 20; 85 -> 164; 86 -> 168; 87 -> 216; 88 -> 161; 89 -> 158
          90 -> 104; 91 -> 28; 92 -> 147; 93 -> 33; 94 -> 26; 95 -> 4; 96 -> 110; 97 -> 169; 98 -> 181; 99 -> 204
          100 -> 134; 101 -> 75; 102 -> 12; 103 -> 13; 104 -> 31; 105 -> 152; 106 -> 252; 107 -> 8; 108 -> 202; 109 -> 105
          110 -> 130; 111 -> 47; 112 -> 150; 113 -> 141; 114 -> 100; 115 -> 145; 116 -> 203; 117 -> 210; 118 -> 188; 119 -> 99
          120 -> 209; 121 -> 199; 122 -> 162; 123 -> 32; 124 -> 106; 125 -> 148; 126 -> 172; 127 -> 52; 128 -> 231; 129 -> 248
          130 -> 241; 131 -> 112; 132 -> 124; 133 -> 70; 134 -> 68; 135 -> 125; 136 -> 59; 137 -> 157; 138 -> 62; 139 -> 87
          140 -> 187; 141 -> 217; 142 -> 29; 143 -> 235; 144 -> 73; 145 -> 117; 146 -> 133; 147 -> 218; 148 -> 191; 149 -> 23
          150 -> 64; 151 -> 27; 152 -> 119; 153 -> 240; 154 -> 15; 155 -> 228; 156 -> 185; 157 -> 208; 158 -> 192; 159 -> 35
          160 -> 132; 161 -> 226; 162 -> 72; 163 -> 223; 164 -> 221; 165 -> 238; 166 -> 205; 167 -> 232; 168 -> 9; 169 -> 136
          170 -> 175; 171 -> 153; 172 -> 123; 173 -> 156; 174 -> 160; 175 -> 0; 176 -> 215; 177 -> 144; 178 -> 249; 179 -> 83
          180 -> 242; 181 -> 151; 182 -> 41; 183 -> 115; 184 -> 66; 185 -> 81; 186 -> 34; 187 -> 60; 188 -> 65; 189 -> 173
          190 -> 45; 191 -> 149; 192 -> 140; 193 -> 236; 194 -> 129; 195 -> 120; 196 -> 194; 197 -> 163; 198 -> 57; 199 -> 255
          200 -> 131; 201 -> 196; 202 -> 243; 203 -> 92; 204 -> 63; 205 -> 219; 206 -> 254; 207 -> 247; 208 -> 79; 209 -> 230
          210 -> 89; 211 -> 42; 212 -> 195; 213 -> 142; 214 -> 126; 215 -> 40; 216 -> 154; 217 -> 114; 218 -> 11; 219 -> 197
          220 -> 212; 221 -> 239; 222 -> 51; 223 -> 206; 224 -> 113; 225 -> 121; 226 -> 85; 227 -> 135; 228 -> 37; 229 -> 77
          230 -> 222; 231 -> 19; 232 -> 96; 233 -> 21; 234 -> 193; 235 -> 178; 236 -> 200; 237 -> 56; 238 -> 118; 239 -> 5
          240 -> 165; 241 -> 227; 242 -> 58; 243 -> 88; 244 -> 122; 245 -> 251; 246 -> 146; 247 -> 108; 248 -> 139; 249 -> 233
          250 -> 80; 251 -> 55; 252 -> 69; 253 -> 93; 254 -> 18
          else -> 128
        }
        // The low byte of the mixed seed starts the mask for even positions and the next byte
        // starts the mask for odd positions. Each is reduced by the shift and wrapped into 0 to
        // 255. For example, a low byte of 10 with a shift of 30 gives -20, which wraps to 236.
        val mixedSeed = maskSeed xor key
        var evenMask = (mixedSeed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixedSeed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate masks. After each char is decoded, its mask is
        // rotated right by 3 within eight bits and XORed with the decoded char. So each char
        // depends on every earlier char of the same parity, and a rotated 1 becomes 32.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The decoded text is interned and stored, so repeated calls return the same String
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
