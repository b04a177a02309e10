// ARouter under a second shrunk name as the consent texts call it (o.Router: getInstance()); it hands
// on to the real ARouter 1.5.2.
package o;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Router {
    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
