// Stand-in for the GDT ad SDK (not served): the data behind a native express ad view.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
