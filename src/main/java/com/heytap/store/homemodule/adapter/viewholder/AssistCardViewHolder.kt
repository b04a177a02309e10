/*
 * Binds the store assistant card row of the home feed. It inflates the card layout, turns the
 * HomeDataBean into an OStoreAssistEntity and hands it to the OStoreAssistCardView that serves as
 * the item view, together with a click callback and a bind callback. Both callbacks read the most
 * recently bound bean through mData and act only for component type 2. They either fill a report
 * bean taken from the data and send it, or, when no report bean exists, build an ad click or
 * exposure event from the card fields. The OkHttp builder and the loop start and stop calls are
 * forwarded straight to the card view.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.business.component.entity.OStoreAssistEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.view.OStoreAssistCardView
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.onHoneExposureInterceptorListener
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.oneplus.member.R

import okhttp3.OkHttpClient

class AssistCardViewHolder(itemView: View, private val tabName: String, private val omsId: String) : BaseRViewHolder<HomeDataBean>(itemView) {

    /**
     * Set in bindData and read later by both callbacks, so a click or exposure reports against
     * whichever bean was bound last.
     */
    private var mData: HomeDataBean? = null

    companion object : HolderCreator{

        private const val TAG = "AssistCardViewHolder"

        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_store_assist_card_layout, parent, false)
            // tabName and omsId come from the environment and are used in every fallback
            // statistics event below.
            return AssistCardViewHolder(view, homeEnvironment.tabName, homeEnvironment.omsId)
        }

    }

    /**
     * Kept here as well as on the view because bindData copies it onto the view again on each
     * bind.
     */
    private var serviceBuilder : OkHttpClient.Builder? = null

    fun getServiceBuilder(): OkHttpClient.Builder? = serviceBuilder

    fun setServiceBuilder(value: OkHttpClient.Builder?) {
        (itemView as OStoreAssistCardView).serviceBuilder = value
        this.serviceBuilder = value
    }

    fun startLoop() {
        (itemView as OStoreAssistCardView).startLoop()
    }

    fun stopLoop() {
        (itemView as OStoreAssistCardView).stopLoop()
    }

    private val componentClickAction = { componentType: Int,
                                         position: Int,
                                         data: Any? ->
        // 2: card component
        if (componentType == 2) {
            val bean = data as? OStoreAssistCardEntity

            // Cloned so the per-click fields set below do not change the click report bean shared
            // through mData.
            val clone = mData?.clickReportBean?.clone()

            if (clone != null) {
                clone.setValue("adPosition", position)
                clone.setValue("adName", bean?.title?:"")
                clone.setValue("adTitle", bean?.secondTitle?:"")
                clone.setValue("adDetail", bean?.buttonDesc?:"")
                // Sent under the event name carried by the cloned bean itself.
                StatisticsUtil.sensorsStatistics(clone.reportEvent, clone)
            } else {
                // Fallback when the bound bean has no click report bean; missing card fields are
                // sent as empty strings and a null seq as -999999.
                val extPropDatas: MutableList<Pair<String, String>> = mutableListOf()
                extPropDatas.add(Pair("experiment_id", StatisticsUtil.experimentId))
                extPropDatas.add(Pair("transparent", bean?.transparent?:""))
                extPropDatas.add(Pair("ad_title", bean?.title?:""))
                extPropDatas.add(Pair("item_id", "9999"))

                statisticAdClick(
                    "",
                    StoreExposureUtils.getModuleName(context, tabName, mData?.title?:""),
                    mData?.id?.toString()?:"",
                    position.toString(),
                    bean?.adId?:"",
                    bean?.adName?:"",
                    "",
                    "",
                    "",
                    "",
                    null, omsId, mData?.seq?: -999999,
                    "others", bean?.adDetail?:"",
                    "", extPropDatas
                )
            }
        }

    }

    private val bindListener = object: IOStoreCompentBindListener {
        override fun onBindView(
            view: View,
            componentType: Int,
            position: Int,
            componentId: Long,
            data: Any?,
        ) {
            // 2: card component
            if (componentType == 2) {
                val bean = data as? OStoreAssistCardEntity
                // A report bean already stored on the card is reused and changed in place; only
                // the first bind of a card clones the row's exposure bean.
                val clone = bean?.exposureReportBean?: mData?.exposureReportBean?.clone()
                if (clone != null) {
                    clone.setValue("adPosition", position)
                    clone.setValue("adName", bean?.title?:"")
                    clone.setValue("adTitle", bean?.secondTitle?:"")
                    // Storing the clone on the card lets later binds of the same card reuse it
                    // instead of cloning again; adPosition and the titles are overwritten each
                    // time.
                    bean?.exposureReportBean = clone
                    // Nothing is reported on this path when the interceptor listener is null.
                    onHoneExposureInterceptorListener?.invoke(view, clone)
                } else {
                    val extPropDatas: MutableList<Pair<String, String>> = mutableListOf()
                    extPropDatas.add(Pair("experiment_id", StatisticsUtil.experimentId))
                    extPropDatas.add(Pair("transparent", bean?.transparent?:""))
                    extPropDatas.add(Pair("ad_title", bean?.title?:""))
                    extPropDatas.add(Pair("item_id", "9999"))

                    bindExposure(view, "",
                        StoreExposureUtils.getModuleName(context, tabName, mData?.title?:""),
                        mData?.id?.toString()?:"",
                        position.toString(),
                        bean?.adId?:"",
                        bean?.adName?:"",
                        "",
                        "",
                        omsId, mData?.seq?: -999999,
                        "others", bean?.adDetail?:"", "",
                        "" ,
                        "", extPropDatas
                    )
                }
            }
        }
    }

    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)

        this.mData = bean

        val entity = OStoreAssistEntity(
            bean?.id?.toString(),
            bean?.styleInfo?.backgroundPic,
            bean?.headerInfo?.title,
            isPad(itemView.context),
            (itemView.context as? Activity)?.windowManager?.defaultDisplay?.width?:0,
        )

        (itemView as OStoreAssistCardView).apply {
            // Reapplied on each bind, so the view carries the builder last passed to
            // setServiceBuilder whether that happened before or after binding.
            this.serviceBuilder = this@AssistCardViewHolder.serviceBuilder
            setData(entity, componentClickAction, bindListener);
        }
    }

}
