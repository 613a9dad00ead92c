package unnamed;

import java.security.cert.X509Certificate;

/** The trusted roots, looked up by the certificate they signed. */
public interface RootIndex {
    /** The trusted certificate that issued and signed cert, or null. */
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
