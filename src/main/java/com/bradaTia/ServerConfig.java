/*
 * Holds only public static final primitives and string literals. Each one is therefore a
 * compile-time constant, and code compiled against it copies the value in. Entries are a server
 * host, a product id, seven boolean flags (C and H true), an int of -1 and five empty strings.
 */
package com.bradaTia;

public class ServerConfig {
    public static final String SERVER_HOST = "server.example";
    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    public static final boolean FLAG_C = true;
    public static final boolean FLAG_D = false;
    public static final boolean FLAG_E = false;
    public static final boolean FLAG_F = false;
    public static final int NO_VALUE = -1;
    public static final boolean FLAG_H = true;
    public static final boolean FLAG_I = false;
    public static final boolean FLAG_J = false;
    public static final String EXTRA_K = "";
    public static final String EXTRA_L = "";
    public static final String EXTRA_M = "";
    public static final String EXTRA_N = "";
    public static final String EXTRA_O = "";
}
