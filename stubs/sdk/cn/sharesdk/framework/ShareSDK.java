// Stand-in for ShareSDK (not served; sharing needs the target apps and ShareSDK's servers): one local
// Platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        return platforms.computeIfAbsent(name, k -> new Platform());
    }
}
