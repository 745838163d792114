/*
 * Stand-in for the embedded online shop module, which no registry serves: its settings.
 */
package com.jsyh.onlineshopping.config;

public class ConfigValue {
    /** The shop's key: the user's decoded access token. */
    public static String DATA_KEY = "";
}
