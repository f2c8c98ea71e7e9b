/*
 * Holds the custom permission name as a string constant for code lookup.
 */
package jp.telredex.theme.sample1;

public final class Manifest {
    public static final class permission {
        public static final String v1="com.telredex.theme.iconstyle.theme.v1";
    }
}
