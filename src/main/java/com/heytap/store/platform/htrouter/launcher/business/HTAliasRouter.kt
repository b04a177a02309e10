package com.heytap.store.platform.htrouter.launcher.business

import android.app.Application
import android.content.Context
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.facade.annotations.Interceptor
import com.heytap.store.platform.htrouter.facade.callback.InterceptorCallback
import com.heytap.store.platform.htrouter.facade.service.DegradeService
import com.heytap.store.platform.htrouter.facade.template.IInterceptor
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.heytap.store.platform.htrouter.facade.template.IProvider
import com.heytap.store.platform.tools.ContextGetterUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The shop's router: hands out the services registered with @Route, one instance each.
 */
class HTAliasRouter private constructor() {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** The registered class that implements [service], created and initialised on first use; null when none does. */
    fun <T> getService(service: Class<out T>): T? {
        val found = services[service] ?: routes.firstOrNull { service.isAssignableFrom(it) }?.let { type ->
            synchronized(services) {
                services.values.firstOrNull { type.isInstance(it) } ?: type.getDeclaredConstructor().newInstance().also {
                    (it as? IProvider)?.init(ContextGetterUtils.getApp())
                }
            }.also { services[service] = it }
        }
        @Suppress("UNCHECKED_CAST")
        return found as T?
    }

    /**
     * Passes a link through the interceptors (lowest priority first): true when one of them took it, false when all
     * let it go on.
     */
    fun intercept(postcard: Postcard): Boolean = interceptors.any { interceptor ->
        var goOn = false
        interceptor.process(postcard, object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) {
                goOn = true
            }

            override fun onInterrupt(exception: Throwable?) {}
        })
        !goOn
    }

    /** Hands a link that has no page to the degrade service. */
    fun onLost(context: Context?, postcard: Postcard) {
        degradeService?.onLost(context, postcard)
    }

    /** Opens a shop link (a web page in the shop's browser, other links in their app). */
    fun navigation(url: String?, activity: android.app.Activity, extra: android.os.Bundle?) =
        com.heytap.store.base.core.util.deeplink.DeeplinkHelper.navigation(activity, url, extra)

    companion object {
        /** The classes annotated with @Route; those not in this build are skipped. */
        private val ROUTE_CLASSES = listOf(
            "com.heytap.store.business.config.component.service.ConfigServiceImpl",
            "com.heytap.store.business.config.component.service.ChannelConfigServiceImpl",
            "com.heytap.store.usercenter.StoreUserServiceImpl",
            "com.heytap.store.payment.service.StorePayServiceImpl",
            "com.oppo.store.web.component.impl.WebServiceImpl",
            "com.heytap.store.platform.location.LocationServiceImpl",
            "com.heytap.store.liveservice.LiveServiceImpl",
            "com.heytap.store.homemodule.service.HomeServiceImpl",
        )

        /** The classes annotated with @Interceptor, and the degrade service (those not in this build are skipped). */
        private val INTERCEPTOR_CLASSES = listOf("com.platform.usercenter.store.home.router.StoreDpInterceptor")
        private const val DEGRADE_CLASS = "com.platform.usercenter.store.home.router.StoreDegradeService"

        private fun create(name: String): Any? = runCatching { Class.forName(name).getDeclaredConstructor().newInstance() }.getOrNull()

        private val interceptors: List<IInterceptor> by lazy {
            INTERCEPTOR_CLASSES.mapNotNull { create(it) as? IInterceptor }
                .sortedBy { it.javaClass.getAnnotation(Interceptor::class.java)?.priority ?: 0 }
                .onEach { it.init(ContextGetterUtils.getApp()) }
        }

        private val degradeService: DegradeService? by lazy {
            (create(DEGRADE_CLASS) as? DegradeService)?.also { it.init(ContextGetterUtils.getApp()) }
        }

        private val routes: List<Class<*>> by lazy {
            ROUTE_CLASSES.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }
                .filter { it.isAnnotationPresent(Route::class.java) }
        }

        @get:JvmName("instance")
        val instance: HTAliasRouter by lazy { HTAliasRouter() }

        @JvmStatic
        fun getInstance() = instance

        /** Loads the route table. */
        fun init(app: Application, debug: Boolean) {
            routes.size
            interceptors.size
        }
    }
}
