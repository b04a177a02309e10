// Stands in for the maker's unit formatter (obfuscated c4.a): f(bytes) = the size as text, as the system formats it.
package c4;

import android.content.Context;
import android.text.format.Formatter;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public String f(long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }
}
