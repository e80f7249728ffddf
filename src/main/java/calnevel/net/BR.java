/*
 * Holds one integer constant, _all, fixed at zero.
 */
package calnevel.net;

public class BR {
    public static final int _all = 0;
}
