package unnamed;

/**
 * Cleans a presented certificate chain into a path to a trusted root; OkHttp's cleaner type.
 */
public abstract class CertificateChainCleaner extends okhttp3.internal.tls.CertificateChainCleaner {}
