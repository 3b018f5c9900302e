/*
 * Holds the mod id, used as the namespace when building resource identifiers.
 */
package com.milelor.surfboard;

public class Constants {
    public static final String MOD_ID = "surfboard";
}
