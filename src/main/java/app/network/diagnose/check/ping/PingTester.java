package app.network.diagnose.check.ping;

import app.http.ServerConfig;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Checks that a host answers: resolves it, then opens a TCP connection to it count times (an app
 * may not send ICMP), and hands the whole report to the listener. The report holds "unknown host"
 * when the name does not resolve and "error" when no attempt got through.
 */
public class PingTester {

    public interface Listener {
        void onResult(String out);
    }

    private static final int TIMEOUT_MS = 3000;

    private final Listener listener;
    private final int count;

    public PingTester(Listener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    /**
     * @param host host name, optionally with ":port" (80 by default); in a run that sets
     *             ServerConfig.LOCAL_SERVER, the server on this machine is checked instead
     * @param ipv6 resolve to an IPv6 address rather than IPv4
     */
    public void start(String host, boolean ipv6) {
        String local = ServerConfig.localServer();
        if (local != null) {
            host = local.replaceFirst("^\\w+://", "").replaceFirst("/.*$", "");
        }
        int port = 80;
        int colon = host.lastIndexOf(':');
        // Only a single colon after the first character marks a port. An IPv6 literal has several
        // colons, so it keeps port 80 and stays whole. The text after the colon must be digits, or
        // parseInt throws out of start.
        if (colon > 0 && host.indexOf(':') == colon) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        StringBuilder out = new StringBuilder("PING " + host + ":" + port + "\n");
        InetAddress address;
        try {
            // On success getAllByName returns at least one address, so pick always has an element
            // to return.
            address = pick(InetAddress.getAllByName(host), ipv6);
        } catch (UnknownHostException e) {
            // An unresolved name is reported at once, and no connection is tried.
            listener.onResult(out.append("unknown host ").append(host).toString());
            return;
        }
        int received = 0;
        for (int i = 0; i < count; i++) {
            // Each attempt blocks for up to TIMEOUT_MS (3 s), so count 4 may take 12 s plus the
            // lookup. Android refuses network I/O on the main thread, so start must run on a
            // worker thread.
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
                received++;
                out.append("reply from ").append(address.getHostAddress()).append(": seq=").append(i)
                        .append(" time=").append(System.currentTimeMillis() - start).append(" ms\n");
            } catch (IOException e) {
                out.append("no reply from ").append(address.getHostAddress()).append(": seq=").append(i).append('\n');
            }
        }
        // With count 0 the report reads "0 sent, 0 received" and carries the error line.
        out.append(count).append(" sent, ").append(received).append(" received");
        if (received == 0) {
            out.append("\nerror: ").append(host).append(" unreachable");
        }
        listener.onResult(out.toString());
    }

    private static InetAddress pick(InetAddress[] all, boolean ipv6) {
        for (InetAddress a : all) {
            if (ipv6 ? a instanceof Inet6Address : a instanceof Inet4Address) return a;
        }
        // If no address has the wanted family, the first address of the other family is used.
        return all[0];
    }
}
