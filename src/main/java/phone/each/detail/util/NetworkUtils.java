/*
 * Finds this device's local IPv4 address. It walks each network interface and each address on it,
 * in the order the system lists them. It returns the first address that is neither loopback nor
 * IPv6, or null when there is none or the interfaces cannot be listed.
 */
package phone.each.detail.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机在局域网中的地址
 */
public class NetworkUtils {
    /**
     * 第一个非回环的 IPv4 地址；没有时为 null
     */
    public static InetAddress getLocalInetAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address;
                }
            }
        } catch (SocketException ignored) {
            // 无网络
        }
        return null;
    }
}
