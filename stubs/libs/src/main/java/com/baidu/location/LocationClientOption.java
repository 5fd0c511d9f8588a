// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only the members SmartSite calls.
package com.baidu.location;

public class LocationClientOption {
    /** Whether a fix carries its address parts. */
    public boolean isNeedAddress;
    private boolean needNewVersionRgc;

    public void setNeedNewVersionRgc(boolean need) {
        needNewVersionRgc = need;
    }
}
