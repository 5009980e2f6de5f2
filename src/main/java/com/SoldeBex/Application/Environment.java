/*
 * Gathers facts about the running process into public static fields. init stores the arguments,
 * version, OS type, code-location directories, a MAC and site-local IP address, and the user and
 * host names. On success it sets initialized, which print checks before writing a summary.
 * getExtIP reads one line from a URL into EXT_IP_ADDRESS and reads XT_ARGS, so init must run
 * before it. All text constants come from XOR-decoded literals in strings.
 */
package com.SoldeBex.Application;

import com.SoldeBex.Shared.ChangeLog_Flatirons;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class Environment {
    public enum OperatingSystem { OS_NONE, OS_LINUX, OS_WINDOWS, OS_MAC }

    // XOR key used to decode the encoded text below
    private static final char[] KEY = {111, 124, 96, 104, 85};
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    public static HashMap<String, String> XT_ARGS;
    public static Environment.OperatingSystem OS_TYPE = Environment.OperatingSystem.OS_NONE;
    public static String XT_VERSION = "";
    public static String XT_EXECUTING_DIR = "";
    public static String XT_LIB_DIR = "";

    public static String LOCAL_MAC_ADDRESS = "";
    public static String LOCAL_IP_ADDRESS = "";
    public static String EXT_IP_ADDRESS = "";

    public static String LOCAL_USER_NAME = "";
    public static String LOCAL_HOST_NAME = "";

    private static boolean initialized = false;
    /**
     * init never sets this; only the setter changes it, separately from XT_EXECUTING_DIR.
     */
    static String _sExeDir = "";
    static boolean _bIsDebug = false;

    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

    public static String getExecutableDirectory() {
        return _sExeDir;
    }

    public static void setExecutableDirectory(String s) {
        _sExeDir = s;
    }

    public static boolean getIsDebug() {
        return _bIsDebug;
    }

    public static void setIsDebug(boolean is) {
        _bIsDebug = is;
    }

    public static String print() {
        String sToRet = "";
        // Before a successful init, or after a failed one, nothing is printed and the empty string
        // is returned.
        if (initialized) {
            sToRet = String.format(
                    strings[11],
                    XT_VERSION, OS_TYPE.toString(),
                    XT_EXECUTING_DIR, XT_LIB_DIR);

            sToRet += "\n" + XT_ARGS.toString() + "\n";
            System.out.print(sToRet);
        }
        return sToRet;
    }

    public static void init(String[] args) {

        try {

            XT_ARGS = new HashMap<>();
            for(int i = 0; i < args.length; ++i) {
                // Each key is formatted from the argument's index with strings[10], so position is
                // kept, and containsValue in getExtIP sees every argument.
                XT_ARGS.put(String.format(strings[10], i), args[i] );
            }


            Environment.XT_VERSION = ChangeLog_Flatirons.singleton().currentVersion();

            // The property value is upper-cased and checked against three markers in turn; the
            // first match wins, and OS_TYPE stays OS_NONE when none matches.
            String sOSType = System.getProperty(strings[6]).toUpperCase();
            if (sOSType.contains(strings[9])) {
                Environment.OS_TYPE = OperatingSystem.OS_LINUX;
            } else if (sOSType.contains(strings[8])) {
                Environment.OS_TYPE = OperatingSystem.OS_WINDOWS;
            } else if (sOSType.contains(strings[4])) {
                Environment.OS_TYPE = OperatingSystem.OS_MAC;
            }

            // The path of the location the class was loaded from is cut twice and URL-decoded with
            // the charset named in strings[5], giving the library directory and then the executing
            // directory.
            String sExePath = Environment.class.getProtectionDomain().getCodeSource().getLocation().getPath();

            sExePath = sExePath.substring(0, sExePath.lastIndexOf(""));
            Environment.XT_LIB_DIR = URLDecoder.decode(sExePath, strings[5]);
            sExePath = sExePath.substring(0, sExePath.lastIndexOf(""));
            Environment.XT_EXECUTING_DIR = URLDecoder.decode(sExePath, strings[5]);

            Boolean bFoundAddr = false;
            Iterator en = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            for (;en.hasNext();) {
                NetworkInterface net = (NetworkInterface)en.next();
                // Interfaces without a hardware address return null here and are skipped for the
                // MAC, but their IP addresses are still scanned.
                byte[] bRawMAC = net.getHardwareAddress();

                boolean bValidMac = (bRawMAC != null);
                // the MAC address is taken from the first non-loopback interface that has one
                if (bValidMac && !bFoundAddr && !net.isLoopback()) {
                    StringBuilder sbMacAddress = new StringBuilder();
                    for (int i = 0; i < bRawMAC.length; ++i) {
                        // Each byte is formatted through strings[7], with a second argument chosen
                        // by whether it is the last byte.
                        sbMacAddress.append(String.format(strings[7], bRawMAC[i], (i < bRawMAC.length - 1) ? "" : ""));
                    }
                    Environment.LOCAL_MAC_ADDRESS = sbMacAddress.toString();
                    // Keeps later interfaces from overwriting the first MAC found.
                    bFoundAddr = true;
                }

                // the last site-local address found is kept
                for (InetAddress addr : Collections.list(net.getInetAddresses())) {
                    if (addr.isSiteLocalAddress()) {
                        Environment.LOCAL_IP_ADDRESS = addr.getHostAddress();
                    }
                }
            }

            Environment.LOCAL_USER_NAME = System.getProperty(strings[3]);
            Environment.LOCAL_HOST_NAME = InetAddress.getLocalHost().getHostName();

            Environment.initialized = true;
        } catch ( UnsupportedEncodingException | SocketException | UnknownHostException e) {
            e.printStackTrace();
            ExceptionMonitor.add(e);
            Environment.initialized = false;

        }

    }

    public static void getExtIP() {
        try {
            URL url = new URL(strings[1]);
            HttpURLConnection uCon = (HttpURLConnection) url.openConnection();

            BufferedReader reader = new BufferedReader(new InputStreamReader(uCon.getInputStream()));
            // Only the first line of the response is used.
            String sExtIPAddress = reader.readLine();
            reader.close();

            // The address is echoed only when some argument equals strings[2].
            if (XT_ARGS.containsValue(strings[2])) {
                System.out.print(strings[0] + sExtIPAddress);
            }

            Environment.EXT_IP_ADDRESS = sExtIPAddress;
        } catch (IOException ie) {
            ExceptionMonitor.add(ie);
            // On an I/O failure the local site-local address, or the empty string if init found
            // none, is stored instead.
            Environment.EXT_IP_ADDRESS = Environment.LOCAL_IP_ADDRESS;
        }
    }

}
