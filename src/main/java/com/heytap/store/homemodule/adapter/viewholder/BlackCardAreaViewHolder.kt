/*
 * Hosts an RN black-card rights fragment inside a home-feed row. bindData serializes the bean's
 * black-member details to JSON. On the first bind it creates the fragment through the router's
 * IRNService with that JSON and adds it to the row's container; on later binds it sends the new
 * JSON to the existing fragment as a message. Creation needs a FragmentManager from
 * bindFragmentManager and an item view attached to a window, so it is tried after a post from
 * bindData and again from onViewAttachedToWindow until the fragment exists.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.rn.service.IRNService
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.store.platform.tools.GsonUtils
import com.oneplus.member.R

class BlackCardAreaViewHolder(itemView: View, private val tabName: String, private val omsId: String) : BaseRViewHolder<HomeDataBean>(itemView) {


    companion object : HolderCreator {

        private const val TAG = "BlackCardAreaViewHolder"

        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            return BlackCardAreaViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pf_home_store_blackcard_widget_layout,
                    parent,
                    false
                ),
                homeEnvironment.tabName,
                homeEnvironment.omsId
            )
        }
    }

    /**
     * Last serialized details, or "{}" when the bean has none, so creation on attach uses whatever
     * was bound most recently.
     */
    private var jsonData: String = "{}"

    /**
     * Created at most once per holder; while it is null, every bind and attach tries creation
     * again.
     */
    var blackCardHeader: Fragment? = null

    private var mFragmentManager: FragmentManager? = null

    private fun initView(jsonData: String) {
        try {
            // Any missing precondition leaves the fragment null, so a later attach or bind tries
            // again.
            if (mFragmentManager == null || !itemView.isAttachedToWindow || mFragmentManager?.isDestroyed == true) {
                return
            }

            if (blackCardHeader == null) {
                // If the service is unavailable, the fragment stays null and later calls retry.
                val rnService = HTAliasRouter.getInstance().getService(
                    IRNService::class.java
                )
                blackCardHeader = rnService?.getRnFragment(
                    "oppostore://www.opposhop.cn/app/store/local_rn/member/blackCardRights",
                    mapOf(
                        Pair("data", jsonData)
                    )
                )
            }
            blackCardHeader?.let {
                // Stops the same fragment from being added twice when initView runs again after
                // creation.
                if (it.isAdded) {
                    return
                }
                FragmentUtils.add(mFragmentManager!!, it, R.id.black_card_header_container)
            }

        } catch (e: Exception) {
            e.reportExceptionEvent()
            e.printStackTrace()
        }

    }

    fun onViewAttachedToWindow() {
        if (blackCardHeader == null) {
            initView(jsonData)
        }
    }

    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        jsonData = if(bean?.blackMemberDetailVo !=null){
            GsonUtils.toJson(bean.blackMemberDetailVo)
        } else {
            "{}"
        }

        if (blackCardHeader == null) {
            // Posted so the view has a chance to be attached before the checks in initView run;
            // the null check is repeated because onViewAttachedToWindow may have created the
            // fragment in the meantime.
            itemView.post {
                if (blackCardHeader == null) {
                    initView(jsonData)
                }
            }
        } else {
            val rnService = HTAliasRouter.getInstance().getService(
                IRNService::class.java
            )
            // The fragment only receives data when it is created, so later binds push the new JSON
            // through this message.
            rnService?.sendMsgToRn(
                "updateBlackcard",
                "BlackcardRightsView",
                "data",
                jsonData
            )
        }


        // Exposure is bound on every call, whether the fragment was created or only updated.
        bindExposure(
            view = itemView,
            module = StoreExposureUtils.getModuleName(itemView.context, tabName, "黑卡专区"),
            moduleCode = "",
            adName = "",
            omsId = omsId,
            weight = bean?.seq?: -999999
        )
    }

    fun bindFragmentManager(fm: FragmentManager) {
        mFragmentManager = fm
    }


}
