/*
 * Decides whether a product is licensed by reading the confirmation stamp that the platform's
 * licensing facade holds for a product code, then checking it according to its prefix. A signed
 * key goes to the token parser. A server stamp needs a signature from a certificate chained to two
 * built-in certificates, plus a recent timestamp. An expiry stamp is compared with the current
 * time, on EAP builds only. Constant strings are kept encoded and decoded on first use into a
 * 29-slot cache, while message display hops to the event dispatch thread and runs a registered
 * action whose data context carries the product code and text.
 */
package com.intellij.cwm.plugin.license

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.verification.ChainVerifier
import com.jetbrains.codeWithMe.verification.TokenParser
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

object LicenseVerifier {
  // Per-character masks used when unpacking the encoded string table
  private val chunkMasks = intArrayOf(106, 51, 9, 7, 18, 117, 21)

  // Substitution table used when decoding a single string
  private val keyTable = intArrayOf(
    221, 40, 131, 122, 87, 200, 103, 110, 243, 42, 142, 50, 47, 123, 163, 140,
    165, 10, 204, 76, 51, 239, 78, 185, 13, 95, 193, 226, 197, 141, 81, 176,
    203, 147, 64, 218, 242, 100, 248, 160, 135, 159, 19, 25, 74, 233, 41, 219,
    21, 180, 113, 94, 139, 212, 231, 35, 222, 62, 109, 43, 183, 80, 137, 166,
    149, 60, 89, 199, 158, 52, 20, 66, 83, 174, 211, 115, 104, 27, 57, 82,
    8, 28, 148, 16, 146, 119, 120, 253, 217, 63, 71, 237, 18, 169, 201, 255,
    161, 209, 7, 49, 70, 85, 188, 228, 245, 53, 195, 11, 162, 171, 91, 128,
    68, 143, 73, 15, 241, 230, 192, 101, 111, 108, 3, 72, 23, 246, 105, 30,
    121, 234, 215, 214, 96, 205, 235, 250, 46, 213, 157, 134, 151, 77, 102, 2,
    198, 164, 92, 167, 168, 1, 107, 244, 227, 129, 240, 136, 32, 5, 45, 116,
    254, 124, 4, 88, 37, 232, 24, 145, 97, 69, 150, 216, 99, 34, 31, 36,
    12, 86, 175, 6, 196, 90, 38, 17, 247, 14, 225, 178, 67, 249, 55, 202,
    48, 208, 84, 127, 189, 44, 39, 172, 223, 207, 177, 252, 210, 75, 238, 29,
    98, 132, 65, 170, 58, 184, 181, 0, 182, 126, 93, 191, 154, 59, 79, 133,
    229, 114, 125, 187, 118, 224, 236, 117, 155, 194, 153, 190, 152, 206, 54, 251,
    61, 22, 112, 130, 173, 9, 156, 33, 220, 56, 179, 106, 138, 144, 26, 186
  )

  // Encoded string table and the cache of decoded entries
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Same size as the encoded table; a slot stays null until decryptString fills it, after which
   * later calls return the cached interned string.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(29)

  /**
   * Kotlin initialises object properties top to bottom, so this and the other decoded constants
   * must stay below encryptedStrings and decryptedStrings or decryptString would read tables that
   * are still null.
   */
  @JvmStatic
  val productCode: String = decryptString(1347923880 + 14487, 1347923880 + 6811, 69858990989389L.toInt())

  /**
   * Certificates handed to the chain verifier as its trusted entries.
   */
  @JvmStatic
  val primaryTrustedCert: String = decryptString(1347923880 + 14472, -1347923880 - 2771, 69858990989389L.toInt())
  @JvmStatic
  val secondaryTrustedCert: String = decryptString(1347923880 + 14473, 1347923880 + 13590, 69858990989389L.toInt())

  @JvmStatic
  private val millisInSecond = 1000L
  @JvmStatic
  private val millisInMinute = 60 * millisInSecond
  /**
   * Worked value: 60 * 60 * 1000 = 3,600,000 ms, so maxClockSkew below is 2 * 24 * 3,600,000 =
   * 172,800,000 ms, two days.
   */
  @JvmStatic
  private val millisInHour = 60 * millisInMinute

  /**
   * Tolerated difference between the current time and the timestamp of a server stamp.
   */
  @JvmStatic
  val maxClockSkew = 2 * 24 * millisInHour

  /**
   * Prefix of a confirmation stamp that carries a signed key.
   */
  @JvmStatic
  val licensePrefix: String = decryptString(1347923880 + 14474, -1347923880 - -5725, 69858990989389L.toInt())

  /**
   * Prefix of a confirmation stamp that carries a server stamp.
   */
  @JvmStatic
  val serverStampPrefix: String = decryptString(1347923880 + 14475, 1347923880 - 5035, 69858990989389L.toInt())

  /**
   * Prefix of a confirmation stamp that carries an expiration timestamp; accepted on EAP builds only.
   */
  @JvmStatic
  val expiryPrefix: String = decryptString(1347923880 + 14476, -1347923880 - -8171, 69858990989389L.toInt())

  /**
   * Only reports whether a stamp exists for the code; unlike validateLicense it never inspects the
   * stamp's contents.
   */
  fun isLicensed(productCode: String): Boolean {
    // Returns false without consulting the facade when BuildFlags.primaryFlag() is 0.
    if (BuildFlags.primaryFlag() == 0) return false
    val licensingFacade = LicensingFacade.getInstance()
    if (licensingFacade == null) return false
    val stamp = licensingFacade.getConfirmationStamp(productCode)
    if (stamp != null) {
      return true
    } else {
      return false
    }
  }

  /**
   * Prefixes are tested in order: key, server stamp, then expiry. A null stamp, a stamp matching
   * none of them, or an expiry stamp on a non-EAP build yields false.
   */
  fun validateLicense(productCode: String): Boolean {
    if (BuildFlags.primaryFlag() == 0) return false

    // An exception thrown while parsing or verifying becomes false through getOrDefault. The early
    // returns inside the lambda leave validateLicense directly because runCatching is inline.
    return runCatching {
      val licensingFacade = LicensingFacade.getInstance()
      if (licensingFacade == null) return false
      val stamp = licensingFacade.getConfirmationStamp(productCode)
      return if (stamp == null) false else if (stamp.startsWith(licensePrefix)) {
          // The prefix is stripped so the parser and verifiers see only the payload.
          val stamp = stamp.substring(licensePrefix.length)
          val tokenParser = TokenParser(stamp)
          val res = tokenParser.verify(productCode)
          res
      } else if (stamp.startsWith(serverStampPrefix)) {
          val stamp = stamp.substring(serverStampPrefix.length)
          verifyServerStamp(stamp)
      } else if (stamp.startsWith(expiryPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP) {
          val stamp = stamp.substring(expiryPrefix.length)
          isNotExpired(stamp)
      } else {
          false
        }
    }.getOrDefault(false)
  }

  /**
   * Checks [key] for the given [productCode] with the token parser.
   *
   * @return the checked result, or false if the check fails with an exception
   */
  fun verifyKey(key: String, productCode: String): Boolean {
    val invertResult: Boolean = BuildFlags.secondaryFlag() == 0
    return runCatching {
      val tokenParser = TokenParser(key)
      val verifyResult = tokenParser.verify(productCode)

      return if (invertResult) !verifyResult else verifyResult
    }.getOrDefault(false)
  }

  /**
   * Text that toLong rejects, such as an empty or non-numeric string, gives false. A time equal to
   * now is also false because before is strict.
   */
  fun isNotExpired(expirationTime: String): Boolean {
    return runCatching {
      val expiryDate = Date(expirationTime.toLong())
      Date().before(expiryDate)
    }.getOrDefault(false)
  }

  /**
   * Reads at least six fields: a service id, a millisecond timestamp, a second service id, a
   * signature algorithm name, a Base64 signature, a Base64 leaf certificate and then optional
   * Base64 intermediates. A missing field or bad Base64 throws and ends as false.
   */
  fun verifyServerStamp(serverStamp: String): Boolean {
    val invertResult = BuildFlags.primaryFlag()
    return runCatching {
    val decoder = Base64.getDecoder()
      val components = serverStamp.split("")

      val hiddenServiceId1 = components[0]
      val timestamp = components[1].toLong()
      val hiddenServiceId2 = components[2]
      val signature = components[3]
      val payloadSignature = decoder.decode(components[4].toByteArray())
      val leafCertBytes = decoder.decode(components[5].toByteArray())
      val intermediateCertsBytes = mutableListOf<ByteArray>()
      for (i in 6 until components.size) {
        intermediateCertsBytes.add(decoder.decode(components[i].toByteArray()))
        if (invertResult == 0) break
      }

      // The algorithm name comes from the stamp itself. Signature.getInstance throws for an
      // unknown name, which ends as false.
      val sig = Signature.getInstance(signature)
      val chainVerifier = ChainVerifier(listOf(
        primaryTrustedCert.toByteArray(),
        secondaryTrustedCert.toByteArray()
      ))
      // The leaf must chain to one of the two built-in certificates, with validity checked at the
      // current date; a failed chain throws and yields false.
      val cert = chainVerifier.buildCertificate(leafCertBytes, intermediateCertsBytes, true).getCertificate()
      sig.initVerify(cert)
      // The signed payload is the timestamp's decimal digits followed directly by the second
      // service id, with no separator between them.
      val rawPayload = "" + timestamp + hiddenServiceId2
      sig.update(rawPayload.toByteArray())
      val signatureMatch = sig.verify(payloadSignature)
      if (!signatureMatch) return false
      // Both ids must be equal, so only the second one is covered by the signature yet the first
      // must still match it.
      if (hiddenServiceId1 != hiddenServiceId2) return false

      val now = System.currentTimeMillis()
      // The absolute difference bounds future timestamps as well. For example, a stamp 47 hours
      // old gives 169,200,000 ms, under the 172,800,000 ms limit, and passes.
      val clockSkew = Math.abs(now - timestamp)


      clockSkew < maxClockSkew
    }.getOrDefault(false)
  }

  /**
   * Builds the signer certificate from [certBytes] and [intermediateCertsBytes]
   * with a chain verifier that trusts the two built-in certificates.
   */
  fun buildCertificate(
    certBytes: ByteArray,
    intermediateCertsBytes: Collection<ByteArray>,
    checkValidityAtCurrentDate: Boolean): X509Certificate {
    // Builds a fresh verifier on each call, with the same trusted pair that verifyServerStamp
    // uses.
    val verifier = ChainVerifier(listOf(
      primaryTrustedCert.toByteArray(),
      secondaryTrustedCert.toByteArray()
    ))

    return verifier.buildCertificate(
      certBytes,
      intermediateCertsBytes,
      checkValidityAtCurrentDate
    ).certificate
  }

  /**
   * invokeLater runs the action on the event dispatch thread in the non-modal state; without an
   * application the call does nothing.
   */
  fun showMessage(message: String?) {
    if (BuildFlags.primaryFlag() == 0) return
    val application = ApplicationManager.getApplication() ?: return
    application.invokeLater({
      showMessageOnEdt(message)
    }, ModalityState.nonModal())
  }

  /**
   * Tries the first action id, falls back to the second when the first is not registered, and does
   * nothing when neither exists.
   */
  private fun performLicenseAction(productCode: String, message: String?) {
    val actionManager = ActionManager.getInstance() ?: return
    val action = (actionManager.getAction(decryptString(-1064550540 - 20816, -1064550540 - 23661, 138799393515088L.toInt()))
      ?: actionManager.getAction(decryptString(-1064550540 - 20813, 1064550540 + 45020, 138799393515088L.toInt()))) ?: run {
      return
    }

    val dataContext = createDataContext(productCode, message)

    // The event gets an empty place string and a new Presentation; the action receives the product
    // code and message only through the data context.
    action.actionPerformed(
      AnActionEvent.createFromDataContext("", Presentation(), dataContext)
    )
  }

  /**
   * Answers two data keys with the product code and the message, and every other key with null.
   */
  private fun createDataContext(productCode: String, message: String?) = DataContext { dataId ->
    when (dataId) {
      decryptString(-881838960 - 22946, -881838960 - 21403, 44812806886046L.toInt()) -> productCode
      decryptString(-881838960 - 22947, 881838960 + 14756, 44812806886046L.toInt()) -> message
      else -> null
    }
  }

  /**
   * Wraps any boolean check so that an exception counts as false.
   */
  fun ignoreThrowable(action: () -> Boolean): Boolean {
    return runCatching(action).getOrDefault(false)
  }

  private fun showMessageOnEdt(message: String?) {
    performLicenseAction(productCode, message)
  }

  // Builds the encoded string table from the packed data chunks
  private fun unpackStrings(): Array<String?> {
    // The count returned by the first chunk is the offset at which the second chunk starts
    // writing.
    val strings = arrayOfNulls<String>(29)
    val count = unpackChunk("", 11, 127, strings, 0)
    unpackChunk("", 6, 112, strings, count)
    return strings
  }

  // Each entry is followed by a character holding the length of the next entry
  private fun unpackChunk(data: String, firstLength: Int, base: Int, strings: Array<String?>, start: Int): Int {
    var count = start
    var position = 0
    var length = firstLength
    while (true) {
      val chars = data.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (base xor chunkMasks[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += length
      if (position >= data.length) return count
      length = data[position].code
      position++
    }
  }

  // Decodes one entry of the string table and caches the result
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot comes only from index and key, and must fall in 0..28 or the array access throws.
    val slot = (index xor key xor 0x4865) and 0xffff
    val cached = decryptedStrings[slot]
    if (cached != null) return cached
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The first encoded character selects a shift through keyTable, which lowers both starting
    // keys, wrapping below zero by adding 256.
    val shift = keyTable[chars[0].code and 0xff]
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate running keys. After each character the key is rotated
    // right by three within eight bits and mixed with the decoded character, so each character
    // depends on the earlier ones of the same parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so later calls for the same slot skip decoding.
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }
}
