// Stand-in for the licensing library's certificate chain check: the certificate is accepted only if a PKIX path leads from it,
// through the intermediates given, to one of the trusted certificates (X.509, DER or PEM) the verifier was made with.
package com.jetbrains.codeWithMe.verification

import java.io.ByteArrayInputStream
import java.security.cert.CertPathBuilder
import java.security.cert.CertStore
import java.security.cert.CertificateFactory
import java.security.cert.CollectionCertStoreParameters
import java.security.cert.PKIXBuilderParameters
import java.security.cert.PKIXCertPathBuilderResult
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import java.util.Date

class ChainVerifier(private val trustedCertificates: List<ByteArray>) {
  fun buildCertificate(certBytes: ByteArray, intermediateCertsBytes: Collection<ByteArray>, checkValidityAtCurrentDate: Boolean): VerifiedCertificate {
    val factory = CertificateFactory.getInstance("X.509")
    fun parse(bytes: ByteArray) = factory.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
    val certificate = parse(certBytes)
    val params = PKIXBuilderParameters(trustedCertificates.map { TrustAnchor(parse(it), null) }.toSet(), X509CertSelector().apply { this.certificate = certificate })
    params.isRevocationEnabled = false
    if (!checkValidityAtCurrentDate) params.date = certificate.notBefore ?: Date()
    params.addCertStore(CertStore.getInstance("Collection", CollectionCertStoreParameters(intermediateCertsBytes.map(::parse) + certificate)))
    CertPathBuilder.getInstance("PKIX").build(params) as PKIXCertPathBuilderResult
    return VerifiedCertificate(certificate)
  }
}
