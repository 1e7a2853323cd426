package com.evrifen.totalvideoconverter.moreapps;

/**
 * An entry of Apis.apps_list; nothing reads one yet.
 */
public class MoreHolder {
}
