// Stands in for the maker's usage-calculation SDK: one app's usage in an hour (its class name is
// obfuscated in the callers; a() = the milliseconds in the foreground).
package a8;

public class e_2 {
    private final long millis;

    public e_2(long millis) {
        this.millis = millis;
    }

    public long a() {
        return millis;
    }
}
