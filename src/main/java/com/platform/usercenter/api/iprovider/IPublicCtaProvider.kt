package com.platform.usercenter.api.iprovider

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider

/** The consent (CTA) state, reached through ARouter at /cta/provider: 0 none, 1 full, 2 basic. */
interface IPublicCtaProvider : IProvider {
    fun getCtaStatus(): Int

    fun isPassCta(): Boolean

    /** Sets the consent status the user chose (2: basic mode). */
    fun refreshFunctionModel(status: Int)

    /** Shows the consent screen over [activity]; the result is the status chosen (0 refused). */
    fun showCtaView(activity: FragmentActivity, fullFunction: Boolean): LiveData<Int>

    /** Asks a user in basic mode for full consent; the result is the status after it. */
    fun showCtaFullGuideView(fragmentManager: FragmentManager): LiveData<Int>
}
