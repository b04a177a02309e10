package com.platform.usercenter

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.heytap.usercenter.cta.CtaManager
import com.heytap.usercenter.feedback.FeedbackProvider
import com.platform.usercenter.diff.china.AppDiffProviderImpl
import com.platform.usercenter.push.PushProviderImpl
import com.platform.usercenter.shop.common.util.CommonExtProviderImpl
import com.platform.usercenter.vip.provider.VipProviderImpl
import com.platform.usercenter.vip.ui.splash.VipMainActivity

/**
 * The route table ARouter's annotation processor would generate: what the app's @Route annotations
 * declare, one group per first path segment. No processor runs in this build, so ARouter's init
 * finds no tables; init() adds ARouter's own services group too and then lets ARouter finish its
 * init (fetching its interceptor service), which it could not do without them.
 */
class UserCenter_portal {
    object GeneratedRegister {
        private fun route(type: RouteType, clazz: Class<*>, path: String) =
            RouteMeta.build(type, clazz, path, path.split('/')[1], null, -1, Int.MIN_VALUE)

        @JvmStatic
        fun init() {
            val router = ARouter.getInstance()
            if (router.addRouteGroup(`ARouter$$Group$$arouter`())) {
                Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
                    .apply { isAccessible = true }.invoke(null)
            }
            router.addRouteGroup {
                it["/vip/vipMain"] = route(RouteType.ACTIVITY, VipMainActivity::class.java, "/vip/vipMain")
                it["/vip/provider"] = route(RouteType.PROVIDER, VipProviderImpl::class.java, "/vip/provider")
            }
            router.addRouteGroup {
                it["/cta/provider"] = route(RouteType.PROVIDER, CtaManager::class.java, "/cta/provider")
                it["/cta/innerProvider"] = route(RouteType.PROVIDER, CtaManager::class.java, "/cta/innerProvider")
            }
            router.addRouteGroup {
                it["/Feedback/Provider"] = route(RouteType.PROVIDER, FeedbackProvider::class.java, "/Feedback/Provider")
            }
            router.addRouteGroup {
                it["/CommonBusiness/CommonExtProvider"] = route(RouteType.PROVIDER, CommonExtProviderImpl::class.java, "/CommonBusiness/CommonExtProvider")
            }
            router.addRouteGroup { it["/AppDiff/Provider"] = route(RouteType.PROVIDER, AppDiffProviderImpl::class.java, "/AppDiff/Provider") }
            router.addRouteGroup { it["/push/provider"] = route(RouteType.PROVIDER, PushProviderImpl::class.java, "/push/provider") }
        }
    }
}
