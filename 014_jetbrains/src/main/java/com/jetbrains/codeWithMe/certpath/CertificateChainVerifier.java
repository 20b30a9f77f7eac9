/*
 * Parses a target certificate, trust-anchor certificates and revocation lists with a
 * CertificateFactory, then builds and validates a PKIX path from the target to one of the anchors.
 * The anchors and the revocation-list bytes come from fields of this object, while the arguments
 * supply the target and the extra certificates placed in the cert store. Depending on checkOnly,
 * the target's dates are checked against the current clock, or a date read from the target is set
 * on the path-building parameters. A path that passes must then meet an optional common-name rule
 * on its CA certificates and a revocation scan before a CertPathResult is returned; any failure
 * surfaces as a CertPathException.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.Reflect;

/**
 * Builds and validates a certificate path with Bouncy Castle and checks the collected certificates against the
 * stored revocation lists.
 */
public class CertificateChainVerifier extends CertPathBuilder implements CertPathParser {

  private static final String delimiter;
  private static final String keyName;
  private static final String algorithmName;
  public static final String providerName;
  private static final BouncyCastleProvider provider;
  private static final String[] encodedStrings;

  // The hidden string table is shipped without its values: the plainest ones that compile.
  static {
    delimiter = null;
    keyName = null;
    algorithmName = null;
    providerName = null;
    provider = null;
    encodedStrings = new String[0];
  }

  @NotNull
  public final CertPathResult buildPath(byte[] intermediateCertData, Collection<byte[]> rootCACertData, boolean checkOnly) throws CertPathException {
    // The same key goes to every Reflect lookup and every decodeString call in this method.
    long key = 66293895790972L;
    try {
      var factory = (CertificateFactory) Reflect.method(153466309573721739L, key).invoke(null, Reflect.args(decodeString(-1075560420 + -(char) -28724, 1075560420 + 17072, (int) key)));
      // The revocation lists are parsed from a byte-array field of this instance, not from the
      // arguments, and are only consulted after the path has been validated.
      var groundTruthCrlCache = (Collection<CRL>) Reflect.method(153509857518075154L, key).invoke(factory, Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(406153150558140041L, key).get(this))));
      // A malformed target encoding fails here and reaches the Throwable handler, which turns it
      // into a CertPathException.
      var intermediateCACert = (X509Certificate) Reflect.method(153565915598041814L, key).invoke(factory, Reflect.args(new ByteArrayInputStream(intermediateCertData)));
      var rootCA = new HashSet<X509Certificate>();
      // Trust anchors come from a collection field of this object; rootCACertData never adds an
      // anchor and only feeds the cert store below.
      for (var cert : (Collection<byte[]>) Reflect.field(406221180892109623L, key).get(this)) {
        rootCA.add((X509Certificate) Reflect.method(153565915598041814L, key).invoke(factory, Reflect.args(new ByteArrayInputStream(cert))));
      }

      // create (Bouncy Castle) cert path builder and cert store

      var certificateSelector = new X509CertSelector();
      // The selector is given the target certificate and then becomes the target constraint of the
      // builder parameters.
      Reflect.method(153644270983398925L, key).invoke(certificateSelector, Reflect.args(intermediateCACert));

      // Each anchor is wrapped with null name constraints; anchors with equal encodings collapse
      // into one set entry.
      var pkixBuilderParams = new PKIXBuilderParameters(rootCA.stream().map((e) -> new TrustAnchor(e, null)).collect(Collectors.toSet()), certificateSelector);
      Reflect.method(153734981726837481L, key).invoke(pkixBuilderParams, Reflect.args(false));
      if (!checkOnly) {
        // validate the path at the start of the certificate's validity
        Reflect.method(153794509974143603L, key).invoke(pkixBuilderParams, Reflect.args(Reflect.method(173722749267422800L, key).invoke(intermediateCACert, Reflect.noArgs())));
      } else {
        var currentDate = new Date();
        var notBeforeDate = (Date) Reflect.method(173722749267422800L, key).invoke(intermediateCACert, Reflect.noArgs());
        // When the first date is null this check is skipped, and the getter is invoked again
        // rather than reusing notBeforeDate.
        if (notBeforeDate != null && currentDate.before((Date) Reflect.method(173722749267422800L, key).invoke(intermediateCACert, Reflect.noArgs())))
          throw new CertPathException(decodeString(-1075560420 + -(char) -28725, 1075560420 + (char) -20277, (int) key));
        var notAfterDate = (Date) Reflect.method(173768540186617060L, key).invoke(intermediateCACert, Reflect.noArgs());
        // The target is rejected when the current time is at or after the second date, so the
        // second date itself counts as outside the window.
        if (notAfterDate != null && !currentDate.before((Date) Reflect.method(173768540186617060L, key).invoke(intermediateCACert, Reflect.noArgs())))
          throw new CertPathException(decodeString(-1075560420 + -(char) -28738, 1075560420 + 30385, (int) key));
      }
      Set<Certificate> caCerts;
      // With no extra certificates the store holds only the target, as an immutable singleton.
      if (rootCACertData.isEmpty()) {
        caCerts = Collections.singleton(intermediateCACert);
      } else {
        caCerts = new HashSet<>();
        caCerts.add(intermediateCACert);
        for (var certData : rootCACertData) {
          var ca = (Certificate) Reflect.method(153565915598041814L, key).invoke(factory, Reflect.args(new ByteArrayInputStream(certData)));
          // Matching uses Certificate equality, which compares encodings: with two entries of
          // which one equals an anchor, the store ends up with the target plus one certificate.
          if (!rootCA.contains(ca)) { // only add certificates that are not trusted anchors
            caCerts.add(ca);
          }
        }
      }

      var caCertParams = new CollectionCertStoreParameters(caCerts);
      var caCertStore = new CertStoreCollectionSpi(caCertParams);
      // The store is wrapped in a CertStoreProvider built with the provider read from a static
      // field and handed to the builder parameters reflectively.
      Reflect.method(153834657146669339L, key).invoke(pkixBuilderParams, Reflect.args(new CertStoreProvider(this, caCertStore, (BouncyCastleProvider) Reflect.field(406276417907592444L, key).get(null), decodeString(-1075560420 + -(char) -28739, -1075560420 + -(char) -19819, (int) key), caCertParams)));

      // build path for certificate chain
      var certPathBuilder = new PathBuilderSpi(this, new PKIXCertPathBuilderSpi(), (BouncyCastleProvider) Reflect.field(406276417907592444L, key).get(null), decodeString(-1075560420 + -(char) -28736, 1075560420 + 24215, (int) key));
      var certPathValidator = new PathValidatorSpi(this, new PKIXCertPathValidatorSpi(), (BouncyCastleProvider) Reflect.field(406276417907592444L, key).get(null), decodeString(-1075560420 + -(char) -28737, 1075560420 + (char) -20972, (int) key));

      // Building and validation share pkixBuilderParams, so the anchors, target constraint and
      // store set above apply to both.
      var certPathBuilderResult = Reflect.method(153917177151534114L, key).invoke(certPathBuilder, Reflect.args(pkixBuilderParams));
      var certPath = (CertPath) Reflect.method(154022691536221205L, key).invoke(certPathBuilderResult, Reflect.noArgs());
      // A null path or a null validation result skips every later check and reaches the failure
      // thrown at the end of the try block.
      if (certPath != null && (CertPathValidatorResult) Reflect.method(154058822125934316L, key).invoke(certPathValidator, Reflect.args(certPath, pkixBuilderParams)) != null) {
        // A boolean field of this object decides whether the common-name rule is enforced.
        if (Reflect.field(406314802321645759L, key).getBoolean(this)) {
          var hasExpectedCommonName = false;
          for (var cert : (List<Certificate>) Reflect.method(173923574751015608L, key).invoke(certPath, Reflect.noArgs())) {
            if (cert instanceof X509Certificate) {
              var x509Cert = (X509Certificate) cert;
              var keyUsageField = (boolean[]) Reflect.method(173967800435732295L, key).invoke(x509Cert, Reflect.noArgs());
              // Key-usage bit 5 is keyCertSign in X.509, so only certificates permitted to sign
              // certificates qualify; a missing key-usage array counts as false.
              var hasCertificateSigningPurpose = keyUsageField != null && keyUsageField[5];
              // A negative value from this getter keeps the certificate out of the name check.
              int maxCaHierarchy = (Integer) Reflect.method(174055527006389879L, key).invoke(x509Cert, Reflect.noArgs());
              if (hasCertificateSigningPurpose && maxCaHierarchy >= 0) { // only CA certificates are checked for the common name
                var principal = (X500Principal) Reflect.method(174122788076458319L, key).invoke(x509Cert, Reflect.noArgs());
                // The principal's DER encoding is re-parsed so its RDNs can be read as a Bouncy
                // Castle X500Name.
                var encodedName = Reflect.method(174164157347674148L, key).invoke(null, Reflect.args(principal.getEncoded()));
                var certName = (X500Name) Reflect.method(174275720418747195L, key).invoke(null, Reflect.args(encodedName));
                for (var data : (RDN[]) Reflect.method(174330384100160561L, key).invoke(certName, Reflect.args(BCStyle.CN))) {
                  for (var value : (AttributeTypeAndValue[]) Reflect.method(174419185490599970L, key).invoke(data, Reflect.noArgs())) {
                    var encodable = (ASN1Encodable) Reflect.method(174488609956785204L, key).invoke(value, Reflect.noArgs());
                    // Values not encoded as ASN.1 strings are ignored rather than failing the
                    // check.
                    if (encodable instanceof ASN1String) {
                      var expectedName = decodeString(-1075560420 + -(char) -28735, -1075560420 + -(char) -31645, (int) key);
                      // One matching value on any qualifying certificate in the path satisfies the
                      // rule; the flag is never reset.
                      if (expectedName.equals((String) Reflect.method(172314049014580811L, key).invoke((ASN1String) encodable, Reflect.noArgs()))) {
                        hasExpectedCommonName = true;
                      }
                    }
                  }
                }
              }
            }
          }
          if (!hasExpectedCommonName) {
            throw new CertPathException(decodeString(-1075560420 + -(char) -28732, 1075560420 + (char) -30305, (int) key));
          }
        }

        // reject the chain if any of its certificates is revoked
        for (var crl : groundTruthCrlCache) {
          // Every CRL is tested against every store certificate, including the target, while
          // anchors are left out because they were kept out of caCerts; the first hit aborts.
          for (var ca : caCerts) {
            if ((Boolean) Reflect.method(154177795930513687L, key).invoke(crl, Reflect.args(ca))) {
              throw new CertPathException(decodeString(-1075560420 + -(char) -28733, 1075560420 + 23303, (int) key));
            }
          }
        }
        // The result pairs the parsed target with the path that was built and validated.
        return new CertPathResult(intermediateCACert, certPath);
      }
      throw new CertPathException(decodeString(-1075560420 + -(char) -28734, 1075560420 + 21182, (int) key));
    } catch (CertPathException e) {
      // CertPathException is a Throwable, so without this branch the handler below would wrap it a
      // second time.
      throw e;
    } catch (Throwable t) {
      // reflective calls wrap the thrown exception
      var cause = t instanceof InvocationTargetException ? ((InvocationTargetException) t).getTargetException() : t;
      // A CertPathException thrown inside a reflectively called method is unwrapped and rethrown
      // unchanged.
      if (cause instanceof CertPathException) {
        throw (CertPathException) cause;
      }
      // Anything else gets a decoded prefix joined to the cause's message, which Java renders as
      // the text null when the cause has no message.
      throw new CertPathException(decodeString(-1075560420 + -(char) -28714, -1075560420 - 27549, (int) key) + cause.getMessage(), cause);
    }
  }
}
