/*
 * Defines ProxyContentProvider on top of FContentProvider, plus twenty empty nested subclasses, P0
 * through P19, that inherit all behaviour unchanged.
 */
package com.px;

public class ProxyContentProvider extends FContentProvider {

    /**
     * Each nested class adds no members, so its instances act exactly like ProxyContentProvider
     * and only the class name differs. Because each Android manifest provider entry names one
     * class, this lets the same behaviour be registered under separate entries.
     */
    public static class P0 extends ProxyContentProvider {
    }

    public static class P10 extends ProxyContentProvider {
    }

    public static class P11 extends ProxyContentProvider {
    }

    public static class P12 extends ProxyContentProvider {
    }

    public static class P13 extends ProxyContentProvider {
    }

    public static class P14 extends ProxyContentProvider {
    }

    public static class P15 extends ProxyContentProvider {
    }

    public static class P16 extends ProxyContentProvider {
    }

    public static class P17 extends ProxyContentProvider {
    }

    public static class P18 extends ProxyContentProvider {
    }

    public static class P19 extends ProxyContentProvider {
    }

    public static class P1 extends ProxyContentProvider {
    }

    public static class P2 extends ProxyContentProvider {
    }

    public static class P3 extends ProxyContentProvider {
    }

    public static class P4 extends ProxyContentProvider {
    }

    public static class P5 extends ProxyContentProvider {
    }

    public static class P6 extends ProxyContentProvider {
    }

    public static class P7 extends ProxyContentProvider {
    }

    public static class P8 extends ProxyContentProvider {
    }

    public static class P9 extends ProxyContentProvider {
    }
}
