/*
 * Supplies an X509TrustManager that accepts every client chain. For servers, it checks each
 * certificate's validity dates before handing the chain to the platform's default trust manager,
 * and getAcceptedIssuers reports no issuers.
 */
package util.listeners;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslTrust {
    public static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
    public static final TrustAllManager TRUST_ALL = new TrustAllManager();

    public static final class TrustAllManager implements X509TrustManager {

        @Override
        public final void checkClientTrusted(X509Certificate[] certificates, String authType) {}

        @Override
        public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            for (X509Certificate certificate : certificates) {
                // checkValidity throws for any certificate that is expired or not yet valid, which
                // rejects the whole chain before the default check runs.
                certificate.checkValidity();
            }
            if (certificates.length == 0) {
                return;
            }
            // The chain must also be accepted by the platform's default trust store.
            defaultTrustManager().checkServerTrusted(certificates, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return SslTrust.EMPTY_CERTIFICATES;
        }

        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                // Builds a fresh factory on each call. Initialising it with a null KeyStore loads
                // the system's default trusted roots.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory offers no X509 manager. Security exceptions from setup are
            // also rethrown as CertificateException, so callers see one exception type.
            throw new CertificateException("No default X509TrustManager available");
        }
    }
}
