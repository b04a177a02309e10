// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not on Maven Central):
// inflates a layout and creates its generated binding through the modules' DataBinderMapperImpl
// classes, as the data-binding compiler's app-level mapper would.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataBindingUtil {
    /** The app's modules with layouts; a module not in this build is skipped. */
    private static final String[] MODULE_MAPPERS = {
            "com.heytap.store.DataBinderMapperImpl",
            "com.heytap.store.base.core.DataBinderMapperImpl",
            "com.heytap.store.base.widget.DataBinderMapperImpl",
            "com.heytap.store.business.component.DataBinderMapperImpl",
            "com.heytap.store.home.DataBinderMapperImpl",
            "com.heytap.store.product_support.DataBinderMapperImpl",
            "com.heytap.store.splash.DataBinderMapperImpl",
            "com.heytap.store.sdk.DataBinderMapperImpl",
            "com.oppo.store.web.browser.DataBinderMapperImpl",
            "com.platform.usercenter.shop.DataBinderMapperImpl",
            "com.platform.usercenter.shop.common.DataBinderMapperImpl",
            "com.platform.usercenter.store.home.DataBinderMapperImpl",
            "com.platform.usercenter.store.me.DataBinderMapperImpl",
            "com.platform.usercenter.vip.DataBinderMapperImpl",
    };

    private static List<DataBinderMapper> sMappers;
    private static DataBindingComponent sDefaultComponent;

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            Map<Class<?>, DataBinderMapper> found = new LinkedHashMap<>();
            for (String name : MODULE_MAPPERS) {
                try {
                    // The real library constructs one generated app-level mapper. This stub
                    // instead loads each listed module mapper by reflection and silently drops any
                    // that fails to load or link. Inflating a layout of a dropped module then
                    // returns null, and bind(View) throws IllegalArgumentException for its tag.
                    add(found, (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    // module not in this build
                }
            }
            sMappers = new ArrayList<>(found.values());
        }
        return sMappers;
    }

    private static void add(Map<Class<?>, DataBinderMapper> found, DataBinderMapper mapper) {
        if (found.containsKey(mapper.getClass())) return;
        found.put(mapper.getClass(), mapper);
        List<DataBinderMapper> dependencies;
        try {
            dependencies = mapper.collectDependencies();
        } catch (LinkageError e) {
            return;
        }
        for (DataBinderMapper d : dependencies) add(found, d);
    }

    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(@Nullable DataBindingComponent component) {
        sDefaultComponent = component;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent,
                                                        boolean attachToParent, @Nullable DataBindingComponent component) {
        int before = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            int added = parent.getChildCount() - before;
            if (added == 1) return bind(component, parent.getChildAt(before), layoutId);
            View[] roots = new View[added];
            for (int i = 0; i < added; i++) roots[i] = parent.getChildAt(before + i);
            return bind(component, roots, layoutId);
        }
        return bind(component, view, layoutId);
    }

    @Nullable
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @Nullable
    public static <T extends ViewDataBinding> T bind(View root, @Nullable DataBindingComponent component) {
        T binding = getBinding(root);
        if (binding != null) return binding;
        Object tag = root.getTag();
        if (!(tag instanceof String)) throw new IllegalArgumentException("View is not a binding layout");
        for (DataBinderMapper m : mappers()) {
            int layoutId = m.getLayoutId((String) tag);
            if (layoutId != 0) return bind(component, root, layoutId);
        }
        throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper m : mappers()) {
            ViewDataBinding b = m.getDataBinder(component, root, layoutId);
            if (b != null) return (T) b;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View[] roots, int layoutId) {
        for (DataBinderMapper m : mappers()) {
            ViewDataBinding b = m.getDataBinder(component, roots, layoutId);
            if (b != null) return (T) b;
        }
        return null;
    }

    @Nullable
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return ViewDataBinding.getBinding(view);
    }
}
