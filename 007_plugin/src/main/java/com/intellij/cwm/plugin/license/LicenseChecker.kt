/*
 * Decides whether this IDE session holds a usable license for any product code listed by
 * LicenseService. For each code it fetches a confirmation stamp from LicensingFacade and picks a
 * check by the stamp's prefix: a token checked by TokenParser, a server stamp whose signature is
 * checked with a certificate chain built by ChainVerifier, or, on EAP builds only, an expiry time.
 * Any exception in any branch counts as not valid. A private companion unpacks a string table once
 * when the class loads, and decryptString decodes entries on demand; isEnabled uses it to get its
 * registry key.
 */
package com.intellij.cwm.plugin.license

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.verification.ChainVerifier
import com.jetbrains.codeWithMe.verification.TokenParser
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import kotlin.math.abs

class LicenseChecker private constructor() {
    fun isEnabled(): Boolean {
        // The three arithmetic arguments become the id, seed and salt that decryptString uses to
        // pick a table entry and derive its keys; the Long is cut to its low 32 bits by toInt.
        return Registry.`is`(decryptString(-1398516900 - 5971, -1398516900 - 751, 67544054223709L.toInt()))
    }

    fun getProductCodes(): List<String> = LicenseService.productCodes

    fun getLicenseService(project: Project): LicenseService =
        project.service<LicenseService>()

    /**
     * Only checks that a stamp exists for some code; unlike isLicenseValid it verifies nothing.
     */
    fun isLicensed() = getProductCodes().any {
        LicensingFacade.getInstance()?.getConfirmationStamp(it) != null
    }

    /**
     * any stops at the first product code whose stamp passes; the outer runCatching turns an
     * exception into false for that code only, so the remaining codes are still tried.
     */
    fun isLicenseValid() = getProductCodes().any { productCode ->
        runCatching {
            val stamp = LicensingFacade.getInstance()?.getConfirmationStamp(productCode)
                ?: return@any false

            // Branches are tried in order, so if two prefixes both matched a stamp, the earlier
            // branch would decide it.
            when {
                stamp.startsWith(LicenseVerifier.licensePrefix) -> {
                    val licenseToken = stamp.substring(LicenseVerifier.licensePrefix.length)
                    runCatching { TokenParser(licenseToken).verify(productCode) }.getOrElse { false }
                }

                stamp.startsWith(LicenseVerifier.serverStampPrefix) -> {
                    val tokenString = stamp.substring(LicenseVerifier.serverStampPrefix.length)
                    runCatching {
                        val parts = tokenString.split("")
                        val decoder = Base64.getDecoder()
                        // Expected field order: service type, server id as a Long, product code,
                        // signature algorithm name, signature in Base64, intermediate certificate
                        // in Base64, then any further certificates in Base64.
                        val serviceType = parts.get(0)
                        val serverId = parts.get(1).toLong()
                        val stampProductCode = parts.get(2)
                        val licenseKeyPathStr = parts.get(3)
                        val rootCertDer = decoder.decode(parts.get(4).toByteArray(StandardCharsets.UTF_8))
                        val intermCertDer = decoder.decode(parts.get(5).toByteArray(StandardCharsets.UTF_8))
                        val otherCertsDer = (6 until parts.size).map { parts.get(it) }
                            .map { decoder.decode(it.toByteArray(StandardCharsets.UTF_8)) }
                        // The fourth field must name a signature algorithm known to java.security;
                        // an unknown name throws and the stamp is rejected.
                        val verifier = Signature.getInstance(licenseKeyPathStr)
                        val chainVerifier =
                            ChainVerifier(listOf(LicenseVerifier.primaryTrustedCert.toByteArray(StandardCharsets.UTF_8), LicenseVerifier.secondaryTrustedCert.toByteArray(StandardCharsets.UTF_8)))
                        // The chain is built from the intermediate and extra certificates and must
                        // lead to one of the two trusted certificates from LicenseVerifier; its
                        // leaf key then checks the signature.
                        val chain = chainVerifier.buildCertificate(intermCertDer!!, otherCertsDer, true)
                        val leafCert: X509Certificate = chain.certificate
                        verifier.initVerify(leafCert)
                        // The signed text is the server id digits followed directly by the product
                        // code, e.g. id 42 and code "AB" give "42AB".
                        val message = "$serverId$stampProductCode"
                        verifier.update(message.toByteArray(StandardCharsets.UTF_8))
                        // All three must hold: the signature bytes from field four verify, the
                        // service type equals the stamp's product code, and the server id lies
                        // within maxClockSkew milliseconds of now in either direction because of
                        // abs.
                        verifier.verify(rootCertDer)
                                && serviceType == stampProductCode
                                && abs(System.currentTimeMillis() - serverId) < LicenseVerifier.maxClockSkew
                    }.getOrElse { false }
                }

                // On non-EAP builds an expiry stamp falls through to else and is rejected.
                stamp.startsWith(LicenseVerifier.expiryPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP -> {
                    val licenseKeyExpiryString = stamp.substring(LicenseVerifier.expiryPrefix.length)
                    runCatching {
                        val date = Date()
                        // The suffix is read as epoch milliseconds; a non-numeric suffix throws
                        // and gives false, and the license holds only while now is strictly before
                        // that instant.
                        val licenseKeyExpiry = Date(licenseKeyExpiryString.toLong())
                        date.before(licenseKeyExpiry)
                    }.getOrElse { false }
                }

                else -> false
            }
        }.getOrElse { false }
    }

    private companion object {
        /**
         * XOR keys for the init loop, cycled every seven characters of a segment.
         */
        private val segmentKeys = intArrayOf(59, 112, 72, 101, 109, 81, 43)

        /**
         * Indexed by the low byte of an entry's first character; the chosen value is subtracted
         * from both seed bytes in decryptString.
         */
        private val charKeys = intArrayOf(
            13, 112, 30, 120, 134, 105, 170, 69, 236, 174,
            135, 98, 190, 220, 161, 182, 166, 195, 3, 162,
            137, 214, 14, 152, 141, 198, 77, 249, 202, 127,
            181, 55, 27, 140, 255, 106, 219, 88, 238, 171,
            203, 253, 38, 42, 94, 65, 86, 185, 215, 164,
            172, 68, 103, 101, 4, 148, 216, 224, 184, 211,
            107, 165, 169, 34, 22, 84, 87, 80, 233, 54,
            102, 116, 136, 208, 108, 206, 83, 18, 99, 128,
            45, 109, 212, 246, 160, 197, 193, 8, 100, 227,
            89, 129, 178, 157, 23, 231, 97, 194, 125, 41,
            130, 245, 153, 37, 58, 225, 229, 131, 254, 110,
            79, 33, 204, 149, 232, 35, 250, 44, 6, 10,
            46, 143, 59, 235, 20, 95, 85, 180, 237, 115,
            145, 188, 36, 74, 56, 11, 91, 9, 51, 132,
            139, 49, 47, 151, 142, 241, 72, 16, 62, 167,
            199, 5, 78, 75, 240, 17, 252, 183, 177, 121,
            43, 228, 242, 218, 31, 21, 150, 191, 61, 93,
            243, 222, 29, 67, 221, 200, 168, 122, 1, 201,
            205, 63, 147, 53, 251, 28, 239, 26, 57, 76,
            82, 138, 60, 2, 192, 66, 92, 248, 210, 213,
            111, 123, 126, 124, 114, 39, 207, 12, 15, 175,
            113, 217, 64, 187, 117, 159, 196, 179, 146, 163,
            0, 223, 173, 90, 176, 7, 230, 154, 155, 96,
            73, 133, 209, 24, 32, 25, 19, 71, 189, 104,
            48, 244, 40, 118, 156, 234, 52, 119, 226, 81,
            186, 158, 70, 247, 50, 144
        )

        /**
         * Ten slots filled by init; decryptedStrings has the same size and is filled lazily.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the string table from two length-prefixed segment blobs.
        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 24
            var position = -1
            var key = 72
            var secondBlob = false
            while (true) {
                // position starts at -1 so the first segment begins at 0; for later segments the
                // increment skips the length character.
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with key xor segmentKeys[index % 7], e.g. index 9
                    // uses segmentKeys[2]; the do-while assumes a segment has at least one
                    // character.
                    chars[index] = (chars[index].code xor (key xor segmentKeys[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                // An eleventh segment would overflow the ten-slot array and throw.
                strings[count++] = String(chars).intern()
                position += segmentLength
                if (position < blobLength) {
                    segmentLength = blob[position].code
                    continue
                }
                // After the second blob is used up the loop ends; otherwise it restarts on the
                // second blob with its own first length and key.
                if (secondBlob) break
                blob = ""
                blobLength = blob.length
                segmentLength = 11
                position = -1
                key = 89
                secondBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        // Decodes a table entry once and caches the result.
        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits are kept, and the result must fall within 0..9 or the array
            // access throws.
            val index = (id xor salt xor 0xffffef54.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val tableKey = charKeys[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The even-position key comes from the low byte of seed xor salt and the
                // odd-position key from its second byte, each minus tableKey and wrapped to
                // 0..255, e.g. 16 - 20 gives 252.
                var evenKey = (mixed and 0xff) - tableKey
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and XORed with the
                        // character just decoded, so each key depends on the previous decoded
                        // character of the same parity; e.g. key 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
