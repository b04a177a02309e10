/*
 * Builds the bottom strip of a multimedia reservation card by inflating a layout that holds a
 * MultimediaView and an OStoreReserveView, then placing and filling the reserve button. onMeasure
 * derives an upward overlap from the measured width and stores it in absMargin.
 * setReservationBtnMargin reuses that value for the button's top margin, so a width change moves
 * both. setReserveData maps a NewProductSubscribe into an OStoreReserveComponentEntity, hands it
 * to the reserve view and forwards its booking callback to the caller.
 */
package com.heytap.store.homemodule.widget.multimediareservation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.entity.OStoreReserveSkuEntity
import com.heytap.store.business.component.entity.OStoreReserverReportEntity
import com.heytap.store.business.component.view.OStoreReserveView
import com.heytap.store.homemodule.data.NewProductSubscribe
import com.heytap.store.homemodule.data.SubscribeBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.widget.multimedia.MultimediaView
import com.oneplus.member.R

import java.util.ArrayList
import kotlin.math.ceil

/**
 * 底部特性信息
 */
class BottomFeature @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mReserveView: OStoreReserveView? = null
    /**
     * Last width handled by onMeasure; it starts at 0.0, so the first measure with a non-zero
     * width triggers the layout calculation.
     */
    var preWidth = 0.0
    lateinit var mBottomMultimedia: MultimediaView
    /**
     * Overlap in pixels derived from the width in onMeasure and read by setReservationBtnMargin.
     */
    var absMargin: Int = 0
    private var mOStoreReserveEntity: OStoreReserveComponentEntity? = null

    init {
         // With attachToRoot set to true, inflate returns this view, so both lookups search the
         // inflated children.
         LayoutInflater.from(context).inflate(R.layout.pf_home_multimedia_reservation_bottom_feature_layout, this, true).also{
            mBottomMultimedia = it.findViewById(R.id.bottom_multimedia)
            mReserveView = it.findViewById(R.id.cv_reserve)
        }
    }

    private fun getOStoreReserveSkuLists(data: NewProductSubscribe): ArrayList<OStoreReserveSkuEntity> {
        return ArrayList<OStoreReserveSkuEntity>().also { list ->
            data.skuInfoList?.forEach {
                list.add(OStoreReserveSkuEntity(it.spuId, it.skuId, it.firstCategory, it.secondCategory))
            }
        }
    }

    /**
     * 获取预约btn 背景色
     */
    private fun getReservationBtnBgColor(it:NewProductSubscribe):String{
        return   try{
                    // Only the first comma-separated entry is kept, e.g. "#FF0000,#00FF00" gives
                    // "#FF0000"; a value without a comma is used unchanged.
                    if (it.btnColor.contains(",")){
                        it.btnColor.split(",")[0]
                    }else{
                        it.btnColor
                    }
            }catch (e:Exception){
                 // The exception is reported and an empty colour string is returned.
                 e.reportExceptionEvent()
                 ""
            }
    }

    /**
     *重置预约btn 边距
     */
    private fun setReservationBtnMargin(){
        val params = mReserveView?.layoutParams as? LayoutParams
        val twelve = DisplayUtil.dip2px(12f)
        // Pad windows push the button 20% further down, e.g. absMargin 165 becomes 198, before the
        // 12dp is added.
        val topMargin = if (DisplayUtil.isPadWindow()){
            (absMargin*1.2f).toInt()
        }else{
            absMargin
        }
        params?.topMargin = topMargin + twelve
        mReserveView?.layoutParams = params
        }

    companion object{
        //预约按钮位置 ：居中
        @JvmStatic
        val ReservationBiasCenter = 0.5F

        //预约按钮位置 ：居右
        @JvmStatic
        val ReservationBiasRight = 1f
    }




    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the size part of the spec is used; the mode is ignored.
        val width = MeasureSpec.getSize(widthMeasureSpec).toDouble()
        // 宽度变化时按比例重新计算上移距离
        if (width != preWidth){
            preWidth = width
            // The cast fails with ClassCastException if the parent supplies params that are not
            // MarginLayoutParams.
            val layoutParams:  MarginLayoutParams = layoutParams as MarginLayoutParams
            // Worked example: width 1080 gives 164.63, rounded up to 165, so topMargin becomes
            // -166 and the strip overlaps the view above it.
            absMargin = ceil(width * 0.1524390243902439).toInt()
            layoutParams.topMargin = -absMargin - 1
            setLayoutParams(layoutParams)
            // The reserve view is measured again before its top margin is reset from the new
            // absMargin.
            measureChild(mReserveView,widthMeasureSpec,heightMeasureSpec)
            setReservationBtnMargin()
        }
    }

    /**
     * 设置预约按钮的位置
     * @param horizontalBias Float
     */
    fun setReservationBtnBias(horizontalBias:Float){
        val param = mReserveView?.layoutParams as? LayoutParams ?: return
        param.horizontalBias = horizontalBias
        // A centre bias gets no end margin, and any other bias, such as ReservationBiasRight, gets
        // 12dp.
        param.setMarginEnd((if (horizontalBias== ReservationBiasCenter)0 else (DisplayUtil.dip2px(12f))))
        mReserveView?.layoutParams = param
    }


     /**
     *  设置预约相关的数据
     * @param data NewProductSubscribe
     * @param position Int
     * @param tabName String
     * @param moduleName String
     * @param omsId String
     * @param subscribeCallback Function2<Boolean, Long, Unit>
     */
    fun setReserveData(
        data: NewProductSubscribe,
        position: Int,
        tabName: String,
        moduleName: String,
        omsId: String,
        subscribeCallback: (Boolean, Long) -> Unit
    ) {
        val reserveNumNormalColor = ContextCompat.getColor(context,R.color.pf_heytap_business_widget_default_reserve_text_color)

        mOStoreReserveEntity =
            OStoreReserveComponentEntity().also {
                it.reserve = isBooked(data)
                it.skuId = data.skuId
                it.goodsSpuId = data.goodsSpuId
                it.skuInfoList = getOStoreReserveSkuLists(data)
                it.btnBackGroundColor = getReservationBtnBgColor(data)
                // toHexString gives ARGB digits without a leading '#', e.g. opaque white becomes
                // "ffffffff".
                it.btnColor = Integer.toHexString(reserveNumNormalColor)
                it.originalPosition = 0
                // An empty or null btnText falls back to the string resource.
                it.btnContent =  if (TextUtils.isEmpty(data.btnText))context.resources.getString(R.string.pf_home_book_now) else data.btnText
                // The count text shows only when isAdvance equals 1.
                it.showReserverCountText =  data.isAdvance == 1
                it.reserveCount = data.bookNum.toLong()
                it.reserveSuccessJumpEnable =  data.subscribeSuccessfulJump
                it.reserveSuccessJumpUrl = data.subscribeSuccessfulJumpLink
                it.subscribeSuccessfulRemindText = data.subscribeSuccessfulRemindText
                it.jumpEnable =  data.subscribeSuccessfulButtonEnabled
                it.jumpUrl =  data.subscribedJumpLink
                it.reservedBtnContent =  data.subscribedButtonText
                it.reportEntity = OStoreReserverReportEntity(
                    "短信预约",
                    "商品",
                    StoreExposureUtils.getModuleName(context,tabName, moduleName),
                    omsId, "广告组件预约"
                )
            }
        // The callback passes the new booking state and count on unchanged.
        mReserveView?.setData(mOStoreReserveEntity!!
        ) { isReserve, reserverCount ->
            subscribeCallback.invoke(isReserve, reserverCount)
        }
    }

    /**
     * 判断产品是否已经预约
     */
    private fun isBooked(sb: NewProductSubscribe) = sb.isBooked == SubscribeBean.STATE_BOOKED



     fun setReservationAcctionVisibilty(visibility: Int) {
        mReserveView?.visibility = visibility
    }


}
