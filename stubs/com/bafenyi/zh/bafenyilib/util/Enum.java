// Stand-in for com.bafenyi.zh.bafenyilib.util.Enum (the maker's SDK): the page kinds BFYMethod opens.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeUserAgreement, UrlTypePrivacy
    }
}
