/*
 * Builds every SSL socket from its own TLSv1.2 SSLContext, then limits each socket to TLSv1.2 and
 * strips cipher suites whose names contain any listed substring. getDefaultFactory hands out one
 * shared instance, created lazily under lock. Every createSocket overload delegates to the
 * context's factory and passes the result through configureSocket before returning it.
 */
package tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import log.LogManager;

/**
 * 创建安全的SSLSocket对象
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Guards the lazy creation of defaultSocketFactory so that concurrent callers share one
     * instance.
     */
    public static final Object lock = new Object();
    public static SocketFactory defaultSocketFactory;

    /**
     * getInstance throws NoSuchAlgorithmException when the platform lacks TLSv1.2, which is why
     * the constructor declares it.
     */
    public final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

    public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        this.sslContext.init(null, null, null);
    }

    /**
     * 获取TLS实例
     */
    public static SocketFactory getDefaultFactory() {
        synchronized (lock) {
            try {
                if (defaultSocketFactory == null) {
                    defaultSocketFactory = new TlsSocketFactory();
                }
                return defaultSocketFactory;
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                LogManager.error("TLSSocketFactory", "Failed to new TLSSocketFactory instance");
                // The platform default is returned but not stored, so a later call tries to build
                // the TLS factory again.
                return SSLSocketFactory.getDefault();
            }
        }
    }

    /**
     * 配置SSLConnection协议
     */
    public final void configureSocket(Socket socket) {
        // Sockets that are not SSLSockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket)socket;

            enableTlsProtocols(sslSocket);
            filterCipherSuites(sslSocket);
        }
    }

    /**
     * 过滤弱加密
     */
    public static void filterCipherSuites(SSLSocket socket) {
        String[] cipherSuites = socket.getEnabledCipherSuites();
        // A null or empty list leaves the socket untouched.
        if (cipherSuites != null && cipherSuites.length != 0) {
            List<String> filteredList = new ArrayList<>();
            String[] suites = cipherSuites;
            int length = cipherSuites.length;

            for (int i = 0; i < length; ++i) {
                String cipher = suites[i];
                // Matching is by substring: TLS_RSA_WITH_RC4_128_MD5 is dropped, while
                // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 is kept.
                if (!cipher.contains("RC2") && !cipher.contains("RC4") && !cipher.contains("DES")
                    && !cipher.contains("MD2") && !cipher.contains("MD4") && !cipher.contains("MD5")
                    && !cipher.contains("ANON") && !cipher.contains("NULL") && !cipher.contains("SKIPJACK")
                    && !cipher.contains("SHA1") && !cipher.contains("TEA") && !cipher.contains("SHA0")
                    && !cipher.contains("RIPEMD")
                    && !cipher.contains("TLS_EMPTY_RENEGOTIATION_INFO_SCSV")) {
                    filteredList.add(cipher);
                }
            }

            // Replaces the enabled set with the suites that passed, keeping their original order.
            socket.setEnabledCipherSuites((String[])filteredList.toArray(new String[filteredList.size()]));
        }
    }

    /**
     * 指定安全协议
     */
    public final void enableTlsProtocols(SSLSocket socket) {
        // Replaces whatever protocols the socket had enabled, so TLSv1.2 is the only one left.
        socket.setEnabledProtocols(new String[] {"TLSv1.2"});
    }

    @Override
    public Socket createSocket(Socket socket, String hostname, int port, boolean autoClose) throws IOException {

        // Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
        // also closes the underlying one.
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, hostname, port, autoClose);
        this.configureSocket(sslSocket);
        return sslSocket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no suites here; the suites a socket actually uses come from filterCipherSuites
        // on that socket.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {

        // Each overload follows the same create-then-configure order, so no socket is returned
        // before its protocols and suites are set.
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        this.configureSocket(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {

        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        this.configureSocket(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port);
        this.configureSocket(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {

        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port);
        this.configureSocket(sslSocket);
        return sslSocket;
    }
}
