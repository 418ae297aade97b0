// Stand-in for the GDT ad SDK (not served): a requested ad size, unused since no ad loads.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
