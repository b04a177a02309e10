/*
 * Header block that switches between a login prompt and the user info view according to a CTA
 * status read from a provider looked up through ARouter. It also passes member-equity, asset and
 * identity-code data on to its child views. All constructors call initView, which inflates the
 * binding, applies the CTA state and wires the prompt's click to the login request.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.store.me.bean.AssetBean
import com.platform.usercenter.store.me.bean.IdentityCodeBean
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.databinding.UcvipPortalMyHeaderViewBinding
import com.platform.usercenter.util.CommonAccountHelper
import com.alibaba.android.arouter.launcher.ARouter

class MyHeaderView : FrameLayout {

    private lateinit var mBinding: UcvipPortalMyHeaderViewBinding

    /**
     * As a property initializer this runs before the constructor body, so initView can already
     * query it.
     */
    private val provider: IPublicCtaProvider =
        (ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider)

    private fun initView() {
        mBinding = UcvipPortalMyHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
        refrenshLoginViewByCta()
        mBinding.ucvipNoLogin.setOnClickListener {
            CommonAccountHelper.reqLogin(context)
        }
    }

    /**
     * Logout clears the voucher value, hides both the equity strip and the login prompt, and puts
     * the user info view into its logged-out state.
     */
    fun loginOutRefrenshView() {
        mBinding.ucvipPersonalAssets?.resetVouchersValue()
        mBinding.myMemberEquity.visibility = View.GONE
        mBinding.ucvipNoLogin.visibility = View.GONE
        mBinding.ucvipPortalUserInfoView?.unLogin()
    }

    fun postMemberEquity(tagList: List<LanternData>?, position: Int) {
        // A null or empty list hides the equity view; otherwise the view is shown and the list and
        // position are passed on.
        if (tagList.isNullOrEmpty()) {
            mBinding.myMemberEquity.visibility = View.GONE
        } else {
            mBinding.myMemberEquity.visibility = View.VISIBLE
            mBinding.myMemberEquity.refrenshMemberEquity(tagList!!, position)
        }
    }

    fun postPersonalAssets(assetList: List<AssetBean>?) {
        mBinding.ucvipPersonalAssets?.setAssetsValue(assetList)
    }

    fun refrenshLoginViewByCta() {
        // Status 2 shows the login prompt in place of the user info; any other value shows the
        // user info and hides the prompt.
        if (provider?.getCtaStatus() == 2) {
            mBinding.ucvipNoLogin.visibility = View.VISIBLE
            mBinding.ucvipPortalUserInfoView?.visibility = View.GONE

        } else {
            mBinding.ucvipNoLogin.visibility = View.GONE
            mBinding.ucvipPortalUserInfoView?.visibility = View.VISIBLE
        }
    }

    fun refrenshMyHeyTapCard(bean: IdentityCodeBean?) {
        mBinding.ucvipPortalUserInfoView.setIdentityCode(bean)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

}
