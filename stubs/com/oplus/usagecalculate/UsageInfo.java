// Stands in for the maker's usage-calculation SDK: an app's time in the foreground (milliseconds).
package com.oplus.usagecalculate;

public class UsageInfo {
    public long duration;

    public UsageInfo(long duration) {
        this.duration = duration;
    }
}
