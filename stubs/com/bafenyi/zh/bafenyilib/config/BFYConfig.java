// Stand-in for com.bafenyi.zh.bafenyilib.config.BFYConfig (the maker's SDK): there is no config
// server, so every parameter has its default.
package com.bafenyi.zh.bafenyilib.config;

public class BFYConfig {

    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }
}
