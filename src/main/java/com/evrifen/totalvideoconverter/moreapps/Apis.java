/*
 * Static, mutable settings shared across the process for the more-apps feature: service host,
 * identifiers, API key, app list and two link strings, read and written directly.
 */
package com.evrifen.totalvideoconverter.moreapps;

import java.util.ArrayList;

public class Apis {

    public static String Host = "http://moreapps.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();

    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
}
