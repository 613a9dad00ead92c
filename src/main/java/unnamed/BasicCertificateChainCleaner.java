/*
 * Rebuilds a presented certificate chain into an ordered path from the first certificate toward a
 * trusted root. It uses the TrustRootIndex for trust anchors and signature checks for links
 * between presented certificates. clean starts from the first certificate. Each round it either
 * takes a trusted issuer of the last certificate from the index or finds that certificate's signer
 * among the remaining presented ones, using verifySignedBy for each check. equals and hashCode
 * depend only on rootIndex.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

/**
 * A certificate chain cleaner that uses the signatures to build a path between
 * trusted roots and the presented certificates.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    public final TrustRootIndex rootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex rootIndex) {
        super();
        this.rootIndex = rootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // Presented certificates other than the first wait in this queue and are removed once used
        // as a signer, so none is added twice; an empty chain makes removeFirst throw
        // NoSuchElementException.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());

        boolean foundTrustedCertificate = false;

        // Each round adds at most one certificate; after nine rounds without reaching a
        // self-signed trusted certificate or a dead end, the chain is rejected as too long.
        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedCert = this.rootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // When the path is still just the first certificate and that certificate is itself
                // the trusted one, it is not appended a second time.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (verifySignedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed cert is a root CA. We're done.
                }
                // A trusted certificate that is not self-signed lets the search continue upward,
                // and the flag makes a later dead end return the path built so far instead of
                // failing.
                foundTrustedCertificate = true;
                continue;
            }

            // Search for the certificate in the chain that signed this certificate. It could be any element.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (verifySignedBy(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            // No remaining certificate of the chain signed the last one.

            if (foundTrustedCertificate) {
                // A trusted certificate was already found earlier in the chain.
                return result;
            }
            throw new SSLPeerUnverifiedException(
                    "Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    public final boolean verifySignedBy(X509Certificate toverify, X509Certificate signingCert) {
        // Comparing the issuer name with the subject name first skips the signature check for
        // certificates that cannot match; any verification exception counts as not signed.
        if (!toverify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
        try {
            toverify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BasicCertificateChainCleaner)) return false;
        BasicCertificateChainCleaner that = (BasicCertificateChainCleaner) other;
        return that.rootIndex.equals(rootIndex);

    }

    @Override public int hashCode() {
        return rootIndex.hashCode();
    }
}
