// The shrunk name of ARouter as the first commit calls it (o.a: c() = getInstance(), a(path) =
// build(path)); it hands each call to the real ARouter 1.5.2.
package o;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a {
    private static final a INSTANCE = new a();

    public static a c() {
        return INSTANCE;
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
