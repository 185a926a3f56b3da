// Stand-in for the maker's SDK enums (not available).
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum ShowUpdateType { ShowUpdateTypeNone, ShowUpdateTypeUpdate, ShowUpdateTypeForceUpdate }
}
