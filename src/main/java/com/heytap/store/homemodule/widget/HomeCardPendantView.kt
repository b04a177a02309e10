/*
 * Displays a small advert pendant: an icon and a label that is truncated to fit, both exposed to
 * the data-binding layout through LiveData. setAdvertInfo either hides the view or shows it,
 * registers exposure tracking and installs a click listener. On click, the listener optionally
 * goes through login first, then clickAndReport opens the pendant's deep link and sends a click
 * statistic.
 */
package com.heytap.store.homemodule.widget

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.home.databinding.PfHomeCardPendantLayoutBinding
import com.heytap.store.homemodule.data.AdvertPendantInfo
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R

class HomeCardPendantView : LinearLayout {

    lateinit var mBinding: PfHomeCardPendantLayoutBinding
    /**
     * imgUrl and content are bound by the layout through mBinding.data = this.
     */
    val imgUrl = MutableLiveData<String>()
    val content = MutableLiveData<String>()
    private val textPaint: TextPaint by lazy {
        TextPaint()
    }

    /**
     * The label is cut so its measured width stays under 72dp.
     */
    private val maxTextWidth: Int by lazy {
        DisplayUtil.dip2px(72F)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.pf_home_card_pendant_layout, this, true
        )
        mBinding.data = this;
        isClickable = true;
        // The lifecycle owner is set only when the context is a LifecycleOwner. Without one, the
        // binding does not observe changes to imgUrl or content.
        mBinding.lifecycleOwner= context as? LifecycleOwner
        orientation = HORIZONTAL
        // The view stays hidden until setAdvertInfo receives non-null info.
        visibility = GONE
        background = context.resources.getDrawable(R.drawable.pf_home_card_pendant_bg)
        val paddingLeft = DisplayUtil.dip2px(6F)
        val paddingTop = DisplayUtil.dip2px(3F)
        val paddingRight = DisplayUtil.dip2px(8F)
        val paddingBottom = DisplayUtil.dip2px(3F)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        //不允许系统强制深色
        isForceDarkAllowed = false
    }


    private fun hideView() {
        visibility = GONE
        setOnClickListener(null)
    }

    /**
     * Grows a prefix one character at a time and returns the longest prefix whose width is below
     * maxTextWidth. For example, if the first 6 characters fit and the 7th reaches 72dp, the loop
     * stops at index 7 and returns substring(0, 6). If everything fits, index ends at length+1 and
     * the whole string is returned. No ellipsis is added.
     */
    private fun measureText(content: String?): String {
        if (TextUtils.isEmpty(content)){
            return ""
        }
        // Width is measured at 11sp.
        textPaint.textSize =  DisplayUtil.sp2px(context, 11F).toFloat()
        var index = 1;
        //按字符个数计算
        while (index <= content!!.length) {
            val measureText = textPaint.measureText(content.substring(0, index))
            if (measureText < maxTextWidth){
                index++;
            }else{
                break;
            }
        }
        return content.substring(0, index - 1)
    }

    /**
     * @param moduleName 模块名字
     * @param moduleCode 模块代码
     * @param weight 数组索引
     */
    fun setAdvertInfo(advertPendantInfo: AdvertPendantInfo?,
                      moduleName:String? = "",
                      moduleCode:String? = "",
                      omsId:String = "",
                      weight:Int = -999999
    ){
        // Null info hides the pendant and removes any earlier click listener.
        if (advertPendantInfo == null) {
            hideView();
            return
        }
        visibility = VISIBLE
        // The exposure record and the click record both use the fixed ad position "999" and the
        // same module, id, name and link fields.
        bindExposure(this, module = moduleName ?: "",
            moduleCode = moduleCode?:"", adPosition = "999", adId = advertPendantInfo.id?.toString() ?: "",
            adName = advertPendantInfo.pendantText ?: "", pageUrl = advertPendantInfo.pendantLinks ?: "",
            weight = weight
        )
        imgUrl.value = advertPendantInfo.pendantIcon
        content.value = measureText(advertPendantInfo.pendantText)
        setOnClickListener {
            // When login is required, the click continues only in loginSuccess. loginFailed does
            // nothing, so the tap is dropped.
            if (advertPendantInfo.pendantLogin == true) { //需要登录时先登录再跳转
                val storeUserService = HTAliasRouter.getInstance()
                    .getService(IStoreUserService::class.java)
                storeUserService?.isLogin(true, object : LoginCallBack {
                    override  fun loginSuccess(accountInfo: AccountInfo) {
                        clickAndReport(advertPendantInfo, moduleName, moduleCode, omsId, weight)
                    }

                    override fun loginFailed() {
                    }
                })
            }else{
                clickAndReport(advertPendantInfo, moduleName, moduleCode, omsId, weight)
            }
        }
    }

    /**
     * The context is cast to Activity, so the view must be hosted directly in an Activity context.
     */
    private  fun clickAndReport(advertPendantInfo: AdvertPendantInfo,
                                moduleName:String? = "",
                                moduleCode:String? = "",
                                omsId:String = "",
                                weight:Int = -999999
    ){
        jumpDeepLinkAndReport(
            context as Activity,
            advertPendantInfo.pendantLinks
        )  {
            // The click statistic is passed to jumpDeepLinkAndReport as its trailing lambda,
            // together with the pendant's link.
            statisticAdClick(
                module = moduleName ?: "",
                moduleCode = moduleCode?:"", adPosition = "999", adId = advertPendantInfo.id?.toString() ?: "",
                adName = advertPendantInfo.pendantText ?: "",
                page_url = advertPendantInfo.pendantLinks ?: "",
                omsId = omsId, weight = weight
            )
        }

    }


}
