package app.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves the API host to its address, so requests can go to the address directly when the
 * name can't be looked up later (a fallback host).
 */
public class Resolver {
    private static final Resolver INSTANCE = new Resolver();

    public static Resolver getInstance() {
        return INSTANCE;
    }

    /**
     * "host[:port]" as "address[:port]"; an address stays as it is; "" when the name can't be
     * resolved. Does a DNS lookup: call it off the main thread.
     */
    public String resolve(String hostAndPort) {
        if (TextUtils.isEmpty(hostAndPort)) {
            return "";
        }
        String host = hostAndPort;
        String port = "";
        int colon = hostAndPort.lastIndexOf(':');
        if (colon > 0 && hostAndPort.indexOf(':') == colon) {
            host = hostAndPort.substring(0, colon);
            port = hostAndPort.substring(colon);
        }
        try {
            return InetAddress.getByName(host).getHostAddress() + port;
        } catch (UnknownHostException | SecurityException e) {
            return "";
        }
    }
}
