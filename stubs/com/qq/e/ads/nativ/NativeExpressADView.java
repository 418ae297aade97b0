// Stand-in for the GDT ad SDK (not served): a native express ad's view; none is ever made since no ad loads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public abstract class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void destroy();

    public abstract AdData getBoundData();

    public abstract void setMediaListener(NativeExpressMediaListener listener);

    public abstract void preloadVideo();

    public abstract void render();
}
