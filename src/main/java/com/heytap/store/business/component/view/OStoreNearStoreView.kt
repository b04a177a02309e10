/*
 * A card view that shows the store nearest to the user's location, or an empty prompt when no
 * store can be shown. The init block inflates the layout and applies header margins read from XML
 * attributes, and bindData stores an OStoreNearStoreInfo, checks location permission, and then
 * either starts a one-off location fix or renders the info at once. A location fix feeds
 * getShopInfo, whose network result is written back into the same info object before
 * changeViewStatus redraws the card. Card taps call mClickAction with type 8, or, without
 * permission, open a confirm dialog that leads to requestLocation. refreshLocation checks
 * permission again and, if it is now granted, starts a fix, using isClickToSetting to decide
 * whether that fix should also fire the click action.
 */
package com.heytap.store.business.component.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.permission.PermissionDialog
import com.heytap.store.base.core.util.request
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetNearStoreLayoutBinding
import com.heytap.store.business.component.entity.LocationParamsInfo
import com.heytap.store.business.component.entity.OStoreNearStoreInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.OStoreImageSizeUtil
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.getNearShopInfo
import com.heytap.store.business.component.utils.startOnceLocation
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.permission.PermissionCallback
import com.heytap.store.platform.permission.PermissionsGather
import com.heytap.store.platform.permission.checkPermissions
import com.heytap.store.platform.permission.requestLocationPermissions
import com.oneplus.member.R
import java.math.RoundingMode
import java.text.DecimalFormat

class OStoreNearStoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    IOStoreView<PfHeytapBusinessWidgetNearStoreLayoutBinding> {

    /**
     * Inflated in init with this view as the parent, so the layout's children are attached
     * directly to this ConstraintLayout.
     */
    private val mBinding: PfHeytapBusinessWidgetNearStoreLayoutBinding
    /**
     * Holds the same object that bindData receives, so the location and network callbacks below
     * change the caller's info object in place.
     */
    private var mData: OStoreNearStoreInfo? = null
    /**
     * Card taps and a successful tap-triggered lookup pass type 8. Header taps pass the header's
     * own type with isShowDetail false.
     */
    var mClickAction: ((type: Int, location: LocationParamsInfo?, isShowDetail: Boolean) -> Unit)? =
        null
    /**
     * Set only when a permanent denial opens the reject dialog. refreshLocation reads it to make
     * the next fix count as a tap, then clears it.
     */
    private var isClickToSetting = false
    /**
     * Created on the first getShopInfo call, so it stays null in every mClickAction call made
     * before any location fix.
     */
    private var locationParamsInfo: LocationParamsInfo? = null

    init {
        mBinding = PfHeytapBusinessWidgetNearStoreLayoutBinding.inflate(
            LayoutInflater.from(context), this
        )

        // Both dimensions default to 0f, and toInt truncates, so an attribute of 12.7px becomes a
        // 12px margin.
        context.obtainStyledAttributes(
            attrs,
            com.platform.usercenter.oplus.member.R.styleable.OStoreNearStoreView
        )?.apply {
            getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreNearStoreView_pf_heytap_business_widget_near_store_title_margin_start, 0f).toInt()
                .let { left ->
                    mBinding?.nearStoreHeader?.viewBinding?.idLeftTitle?.run {
                        // The cast throws ClassCastException if the title's layout params are not
                        // ConstraintLayout.LayoutParams.
                        layoutParams?.let { params ->
                            (params as ConstraintLayout.LayoutParams).marginStart = left
                        }
                    }
                }

            getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreNearStoreView_pf_heytap_business_widget_near_store_more_margin_end, 0f).toInt()
                .let { right ->
                    mBinding?.nearStoreHeader?.viewBinding?.tvMoreTitle2?.run {
                        layoutParams?.let { params ->
                            (params as ConstraintLayout.LayoutParams).marginEnd = right
                        }
                    }
                }
        }
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetNearStoreLayoutBinding = mBinding

    /**
     * The detail state is used only when both isGetPermission and isGetStoreMsg are true. Any
     * other combination shows only the no-content text on the plain colour background.
     */
    private fun changeViewStatus(info: OStoreNearStoreInfo?) {
        if (mBinding == null || info == null) return

        if (info.isGetPermission && info.isGetStoreMsg) {
            mBinding.vNearStoreBg.background = ContextCompat.getDrawable(
                context, R.drawable.pf_heytap_business_widget_near_store_msg_bg
            )

            if (info.storeName.isNullOrEmpty()) {
                mBinding.tvNearStoreName.hideView()
            } else {
                mBinding.tvNearStoreName.showView()
                mBinding.tvNearStoreName.text = info.storeName
            }

            // The time line uses INVISIBLE here so it keeps its space. The empty-state branch
            // below uses GONE instead.
            if (info.startTime.isNullOrEmpty() || info.endTime.isNullOrEmpty()) {
                mBinding.tvNearStoreTime.visibility = INVISIBLE
            } else {
                mBinding.tvNearStoreTime.showView()
                mBinding.tvNearStoreTime.text = "营业时间：${info.startTime}~${info.endTime}"
            }

            // hasServer depends only on label being non-null, so an empty non-null list still
            // shows an empty label row.
            var hasServer = false
            val label = info.label
            if (label != null) {
                mBinding.llNearStoreLabel.showView()
                mBinding.llNearStoreLabel.removeAllViews()
                // at most three service labels are shown
                for (i in label.indices) {
                    if (i >= 3) break
                    mBinding.llNearStoreLabel.addView(getLabel(label[i]))
                }
                hasServer = true
            }

            if (!hasServer) {
                mBinding.llNearStoreLabel.hideView()
            }

            if (info.distance.isNullOrEmpty()) {
                mBinding.tvNearStoreDistance.hideView()
                mBinding.imgLocation.hideView()
            } else {
                mBinding.tvNearStoreDistance.showView()
                mBinding.imgLocation.showView()
                // distance arrives already formatted by getNoMoreThanOneDigits, so 2.38 is shown
                // as "2.3km". A zero distance becomes "", which hides the row.
                mBinding.tvNearStoreDistance.text = "${info.distance}km"
            }

            mBinding.tvNearStoreNoContent.hideView()
        } else {
            mBinding.vNearStoreBg.background = null
            mBinding.vNearStoreBg.setBackgroundColor(
                ContextCompat.getColor(context, R.color.pf_heytap_business_widget_near_store_nomsg_color)
            )
            mBinding.tvNearStoreName.hideView()
            mBinding.tvNearStoreDistance.hideView()
            mBinding.imgLocation.hideView()
            mBinding.tvNearStoreTime.hideView()
            mBinding.llNearStoreLabel.hideView()
            mBinding.tvNearStoreNoContent.showView()
        }
    }

    /**
     * The label is inflated with a null parent, so its root layout params are replaced here by a
     * 16dp height and an 8dp end margin.
     */
    private fun getLabel(content: String): AppCompatTextView {
        val textView = LayoutInflater
            .from(context)
            .inflate(R.layout.pf_heytap_business_widget_item_near_store_label, null) as AppCompatTextView

        val params = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DisplayUtil.dip2px(16f)
        )
        params.marginEnd = DisplayUtil.dip2px(8f)
        textView.layoutParams = params
        textView.text = content

        return textView
    }

    /**
     * The distance is floored to at most one decimal: 2.38 gives "2.3" and 5.0 gives "5". Null or
     * 0.0 gives "", which changeViewStatus treats as having no distance.
     */
    private fun getNoMoreThanOneDigits(number: Double?): String {
        if (number == null) return ""
        if (number == 0.0) return ""
        val decimalFormat = DecimalFormat("0.#")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(number)
    }

    /**
     * The coordinates are stored before the request, so locationParamsInfo holds them even when
     * the lookup fails. Success needs code 200 and a non-empty shopCode. Every other outcome,
     * including onError, sets isGetStoreMsg to false and shows the empty state.
     */
    @SuppressLint("CheckResult")
    private fun getShopInfo(
        lng: String,
        lat: String,
        province: String,
        city: String,
        isClick: Boolean
    ) {
        if (locationParamsInfo == null) {
            locationParamsInfo = LocationParamsInfo()
        }
        locationParamsInfo?.lng = lng
        locationParamsInfo?.lat = lat
        locationParamsInfo?.province = province
        locationParamsInfo?.city = city
        request(
            getNearShopInfo(lng, lat, province, city),
            onError = {
                mData?.isGetStoreMsg = false
                changeViewStatus(mData)
            }, onNext = {
                if (it.code == 200) {
                    if (it.data?.shopInfoDTO != null && !it.data?.shopInfoDTO?.shopCode.isNullOrEmpty()) {
                        locationParamsInfo?.shopId = it.data?.shopInfoDTO?.shopCode ?: ""
                        mData?.storeName = it.data?.shopInfoDTO?.name ?: ""
                        mData?.startTime = it.data?.shopInfoDTO?.shopBusinessStart ?: ""
                        mData?.endTime = it.data?.shopInfoDTO?.shopBusinessEnd ?: ""
                        mData?.distance =
                            getNoMoreThanOneDigits(it.data?.shopInfoDTO?.distance)
                        mData?.label = it.data?.serverList
                        mData?.isGetStoreMsg = true
                        changeViewStatus(mData)

                        if (isClick) {
                            mClickAction?.invoke(8, locationParamsInfo, true)
                        }
                        // Returning here skips the fallback below, which would otherwise mark the
                        // store message as missing.
                        return@request
                    }
                }
                mData?.isGetStoreMsg = false
                changeViewStatus(mData)
            })
    }

    /**
     * The listener passed to the dialog only dismisses it.
     */
    private fun gotoSettings(activity: AppCompatActivity) {
        val mDialog = PermissionDialog().showRejectLocationDialog(
            activity,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
            }
        )
        mDialog.show()
    }

    /**
     * With a null activity nothing happens. If permission is granted, a fix starts as a tap. A
     * permanent denial sets isClickToSetting and shows the reject dialog. A non-permanent denial
     * does nothing.
     */
    fun requestLocation(activity: AppCompatActivity?) {
        isClickToSetting = false
        activity?.apply {
            requestLocationPermissions(object : PermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    mData?.isGetPermission = true

                    startLocation(true)
                }

                override fun onDenied(
                    permissions: List<String>,
                    permanentlyDenied: Boolean
                ) {
                    if (permanentlyDenied) {
                        isClickToSetting = true
                        gotoSettings(this@apply)
                    }
                }
            })
        }
    }

    /**
     * The permission flag is set before locating. A null fix result goes straight to the empty
     * state without a network request.
     */
    private fun startLocation(isClick: Boolean) {
        mData?.isGetPermission = true

        startOnceLocation { bean ->
            if (bean != null) {
                getShopInfo(
                    bean.longitude.toString(),
                    bean.latitude.toString(),
                    bean.province ?: "",
                    bean.city ?: "",
                    isClick
                )
            } else {
                mData?.isGetStoreMsg = false
                changeViewStatus(mData)
            }
        }
    }

    /**
     * The permission check must run before the branch that decides between locating and rendering,
     * because that branch reads isGetPermission.
     */
    fun bindData(
        mData: OStoreNearStoreInfo?,
        mClickAction: ((
            type: Int,
            location: LocationParamsInfo?,
            isShowDetail: Boolean
        ) -> Unit)? = null,
        listener: IOStoreCompentBindListener? = null
    ) {
        if (mBinding == null) return

        this.mData = mData
        // Clips the card to a 12dp rounded outline.
        addOutlineProvider(mBinding.clNearStore, DisplayUtil.dip2px(12f))
        this.mData?.let { data ->
            data.isGetPermission = (context as? AppCompatActivity)?.let {
                it.checkPermissions(PermissionsGather.LOCATION)
            } ?: false
        }

        this.mClickAction = mClickAction

        // The image height is overridden only when getImageScaleHeight returns a positive value.
        // Otherwise the height from the layout is kept.
        this.mData?.let { data ->
            data.picUrl?.let { url ->
                OStoreImageSizeUtil.getImageScaleHeight(url, context)
                    .takeIf { it > 0 }
                    ?.let { height ->
                        mBinding.imgNearStoreBg.layoutParams.height = height
                    }
                ImageLoader.load(url, mBinding.imgNearStoreBg)
            }
            // A fix starts automatically only when permission exists and no store data is present
            // yet, and it passes isClick false so it does not fire the click action. Binding info
            // whose isGetStoreMsg is already true skips the network call.
            if (data.isGetPermission && !data.isGetStoreMsg) {
                startLocation(false)
            } else {
                changeViewStatus(data)
            }
        }

        this.mData?.headerInfo?.apply {
            mBinding?.nearStoreHeader?.updateHeaderInfo(this)
            // The lambda reads mClickAction and locationParamsInfo when the header is tapped, not
            // when it is bound, so later fixes are reflected.
            mBinding?.nearStoreHeader?.mClickAction = {
                this@OStoreNearStoreView.mClickAction?.invoke(it, locationParamsInfo, false)
            }
        }

        listener?.onBindView(this, 2, -1, -1L)

        // mData is read at tap time, so flags changed later by location callbacks decide which
        // branch runs.
        mBinding.clNearStore.setOnClickListener {
            this@OStoreNearStoreView.mData?.apply {
                if (isGetPermission) {
                    if (isGetStoreMsg) {
                        this@OStoreNearStoreView.mClickAction?.invoke(8, locationParamsInfo, true)
                    } else {
                        this@OStoreNearStoreView.mClickAction?.invoke(8, locationParamsInfo, false)
                    }
                } else {
                    (it.context as? AppCompatActivity)?.let { activity ->
                        PermissionDialog.checkLocationDialog(
                            activity, object : PermissionDialog.DialogCallBack {
                                override fun onCancel() {
                                }

                                // Confirming starts the permission flow again. Cancelling does
                                // nothing.
                                override fun onConfirm() {
                                    requestLocation(it.context as? AppCompatActivity)
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * This returns early when there is no data or permission is already recorded. It acts only
     * when permission was granted outside this view, such as from the settings dialog path.
     */
    fun refreshLocation() {
        if (mData == null || mData?.isGetPermission == true) return
        if ((context as? AppCompatActivity)?.let {
                it.checkPermissions(PermissionsGather.LOCATION)
            } != true) return

        mData?.isGetPermission = true
        // If the grant came through the permanent-denial dialog, isClickToSetting is true, so a
        // successful lookup also fires mClickAction with type 8. The flag is cleared right after
        // so later refreshes do not count as taps.
        startLocation(isClickToSetting)
        isClickToSetting = false
    }

    /**
     * These helpers accept null receivers, so calls on missing views are ignored.
     */
    private fun View?.hideView() {
        if (this != null) {
            this.visibility = View.GONE
        }
    }

    private fun View?.showView() {
        if (this != null) {
            this.visibility = View.VISIBLE
        }
    }
}
