/*
 * Builds a bottom-sheet share panel with eight option slots and reports taps on them to a caller's
 * listener. The primary constructor inflates the layout, routes each slot's click to onClick and
 * wraps the view in a BottomSheetPanel. The secondary constructors then call setCustomerShow,
 * which turns a comma-separated list of option codes into slot contents through setDialogContent
 * and setItemContent. Each filled slot's tag holds its option code, which onClick maps to a
 * ShareModel constant before asking OnShareBtnClickListener whether to close. rebateRate,
 * rebateJumpLink and isShowMarketing control a top banner whose click opens a deeplink.
 */
package com.heytap.store.platform.share

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.view.BottomSheetPanel
import com.heytap.store.base.core.view.ILinearLayoutView
import com.heytap.store.base.widget.flexbox.FlexboxLayout
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import java.lang.ref.WeakReference

class ShareDialog(context: Context) : View.OnClickListener {

    /**
     * More than this many entries in the show list makes fl_second_row visible.
     */
    private val MAX_COLUMN = 4
    /**
     * Labels indexed by option code minus one, parallel to shareDrawables; both hold nine entries,
     * so valid codes run from 1 to 9. Options 1 and 3 share a label and icon but get different
     * tags, so onClick can still tell them apart.
     */
    private val shareTexts = intArrayOf(
        R.string.post_reply_weixin,
        R.string.share_friends,
        R.string.post_reply_weixin,
        R.string.association_qq,
        R.string.share_qq_zone,
        R.string.post_reply_sina,
        R.string.share_sms,
        R.string.copy_link,
        R.string.share_poster
    )

    /**
     * Declared before the init block, so its "" initializer runs without calling the setter and
     * the banner keeps its inflated visibility until this is first assigned.
     */
    var rebateRate: String = ""
        set(value) {
            field = value
            // A non-empty rate shows the text together with the banner background and top strip,
            // and an empty one hides all three. Whichever of this setter and the isShowMarketing
            // constructor runs last decides the banner's visibility.
            if (value.isNotEmpty()) {
                mTvRefer?.text = value
                mTvRefer?.visibility = View.VISIBLE
                mShareBg?.visibility = View.VISIBLE
                mShareTop?.visibility = View.VISIBLE
            } else {
                mTvRefer?.visibility = View.GONE
                mShareBg?.visibility = View.GONE
                mShareTop?.visibility = View.GONE
            }
        }

    var rebateJumpLink: String = ""
        set(value) {
            // An empty value is replaced by an environment-dependent default. The initializer
            // never calls this setter, so the click handler in initView repeats the same fallback
            // for a link that was never assigned.
            field = if (value.isEmpty()) {
                if (UrlConfig.ENV.isRelease()) {
                    "https://store.example/cn/app/inviteGift/index"
                } else {
                    "https://store-test.example/cn/app/inviteGift/index"
                }
            } else {
                value
            }
        }

    private val shareDrawables = intArrayOf(
        R.drawable.icon_weixin_normal,
        R.drawable.icon_weixin_friends_normal,
        R.drawable.icon_weixin_normal,
        R.drawable.icon_qq_normal,
        R.drawable.icon_qq_zone_normal,
        R.drawable.icon_weibo,
        R.drawable.icon_sms,
        R.drawable.store_icon_share_link,
        R.drawable.icon_post
    )

    /**
     * Only a weak reference is kept, so the banner click does nothing once the context has been
     * collected.
     */
    private var mContext: WeakReference<Context>? = null

    private var mSecondRowView: FlexboxLayout? = null
    private var mShareTop: ViewGroup? = null
    private var mShareBg: View? = null
    private var mTvRefer: TextView? = null
    private var shareMarketingText: TextView? = null
    var mShareDialog: BottomSheetPanel? = null
    private var mShareRootView: View? = null
    private var mShareItem1: ILinearLayoutView? = null
    private var mShareItem2: ILinearLayoutView? = null
    private var mShareItem3: ILinearLayoutView? = null
    private var mShareItem4: ILinearLayoutView? = null
    private var mShareItem5: ILinearLayoutView? = null
    private var mShareItem6: ILinearLayoutView? = null
    private var mShareItem7: ILinearLayoutView? = null
    private var mShareItem8: ILinearLayoutView? = null
    private var mOnCancelListener: OnCancelListener? = null

    private var mOnShareBtnClickListener: OnShareBtnClickListener? = null

    /**
     * True when the final show list contains code 9, the poster option.
     */
    var isContainPoster = false

    /**
     * Entries must be plain integers with no spaces, because setDialogContent calls toInt on each
     * and that throws on anything else. Duplicates are allowed, and each one fills its own slot.
     */
    fun setCustomerShow(customerShow: String) {
        // Default when customerShow is empty: the first list has eight codes, which fill every
        // slot. The second has seven, which leaves slot 8 invisible. Both lengths exceed
        // MAX_COLUMN, so the second row shows.
        var showList = if (Util.isOPPOStore()) arrayOf(
            "9",
            "1",
            "2",
            "4",
            "5",
            "6",
            "7",
            "8"
        ) else arrayOf("9", "1", "2", "4", "5", "7", "8")

        if (!TextUtils.isEmpty(customerShow)) {
            // Item 6 is only offered in the OPPO store
            showList = if (Util.isOPPOStore()) {
                customerShow.split(",").toTypedArray()
            } else {
                // This removes every entry equal to 6, wherever it sits in the list.
                customerShow.split(",").filter { it != "6" }.toTypedArray()
            }
        }
        // Computed from the filtered list, so code 9 is only counted when it survives into the
        // slots.
        isContainPoster = showList.contains("9")
        setDialogContent(showList)
    }

    /**
     * Runs after the primary constructor, so the views that setCustomerShow fills have already
     * been inflated. With the primary constructor alone, no slot gets a label, icon or tag.
     */
    constructor(context: Context, customerShow: String) : this(context) {
        setCustomerShow(customerShow)
    }

    var isShowMarketing = false

    constructor(context: Context, customerShow: String, isShowMarketing: Boolean) : this(context, customerShow) {
        this.isShowMarketing = isShowMarketing
        // This runs after setCustomerShow, so it overrides any banner visibility set earlier, and
        // a later rebateRate assignment overrides it in turn.
        if (isShowMarketing) {
            mShareBg?.visibility = View.VISIBLE
            mShareTop?.visibility = View.VISIBLE
        } else {
            mShareBg?.visibility = View.GONE
            mShareTop?.visibility = View.GONE
        }
    }

    /**
     * Kotlin runs initializers in declaration order. The field declarations above, which assign
     * null, therefore run before initView stores the views, and moving this block above them would
     * wipe those references.
     */
    init {
        initShareDialog(context)
    }

    /**
     * Worked example: the list "9,1,2" has size 3, which is at most 4, so the second row is
     * hidden. Slots 1 to 3 get codes 9, 1 and 2, and slots 4 to 8 stay INVISIBLE.
     */
    private fun setDialogContent(showList: Array<String>) {
        if (showList.size <= MAX_COLUMN) {
            mSecondRowView?.visibility = View.GONE
        } else {
            mSecondRowView?.visibility = View.VISIBLE
        }
        // Every slot is reset first, so slots left over from a longer earlier list do not stay
        // visible. INVISIBLE keeps their space in the row, whereas GONE would free it.
        setItemInvisible()
        for ((i, showItem) in showList.withIndex()) {
            // The position in the list, counted from 1, picks the slot. Any entry past the eighth
            // falls into the else branch of the overload and is ignored.
            setDialogContent(i + 1, showItem.toInt())
        }
    }

    /**
     * A slot is made visible before its code is checked, so a code outside 1 to 9 shows the slot
     * with whatever label, icon and tag it already had.
     */
    private fun setDialogContent(index: Int, code: Int) {
        when (index) {
            1 -> {
                mShareItem1?.visibility = View.VISIBLE
                setItemContent(mShareItem1, code)
                return
            }
            2 -> {
                mShareItem2?.visibility = View.VISIBLE
                setItemContent(mShareItem2, code)
                return
            }
            3 -> {
                mShareItem3?.visibility = View.VISIBLE
                setItemContent(mShareItem3, code)
                return
            }
            4 -> {
                mShareItem4?.visibility = View.VISIBLE
                setItemContent(mShareItem4, code)
                return
            }
            5 -> {
                mShareItem5?.visibility = View.VISIBLE
                setItemContent(mShareItem5, code)
                return
            }
            6 -> {
                mShareItem6?.visibility = View.VISIBLE
                setItemContent(mShareItem6, code)
                return
            }
            7 -> {
                mShareItem7?.visibility = View.VISIBLE
                setItemContent(mShareItem7, code)
                return
            }
            8 -> {
                mShareItem8?.visibility = View.VISIBLE
                setItemContent(mShareItem8, code)
                return
            }
            else -> return
        }
    }

    /**
     * Resolves text through the application context rather than mContext, so labels still load
     * after the weak reference has been cleared.
     */
    private fun getString(resId: Int): String = ContextGetterUtils.getApp().getString(resId)

    private fun initShareDialog(context: Context) {
        mContext = WeakReference(context)
        initView(mContext?.get())
    }

    private fun initView(context: Context?) {
        // The view is inflated without a parent, so its root layout params are not applied until
        // the panel attaches it.
        val inflater = LayoutInflater.from(context!!)
        mShareRootView = inflater.inflate(R.layout.pf_core_share_view, null)
        mSecondRowView = mShareRootView?.findViewById(R.id.fl_second_row)
        mShareItem1 = mShareRootView?.findViewById(R.id.share_item_1)
        mShareItem2 = mShareRootView?.findViewById(R.id.share_item_2)
        mShareItem3 = mShareRootView?.findViewById(R.id.share_item_3)
        mShareItem4 = mShareRootView?.findViewById(R.id.share_item_4)
        mShareItem5 = mShareRootView?.findViewById(R.id.share_item_5)
        mShareItem6 = mShareRootView?.findViewById(R.id.share_item_6)
        mShareItem7 = mShareRootView?.findViewById(R.id.share_item_7)
        mShareItem8 = mShareRootView?.findViewById(R.id.share_item_8)
        mShareBg = mShareRootView?.findViewById(R.id.share_bg)
        mShareTop = mShareRootView?.findViewById(R.id.share_top)
        mTvRefer = mShareRootView?.findViewById<View>(R.id.tv_refer) as TextView
        mShareItem1?.setOnClick(this)
        mShareItem2?.setOnClick(this)
        mShareItem3?.setOnClick(this)
        mShareItem4?.setOnClick(this)
        mShareItem5?.setOnClick(this)
        mShareItem6?.setOnClick(this)
        mShareItem7?.setOnClick(this)
        mShareItem8?.setOnClick(this)
        mShareItem1?.let {
            setImageViewSize(it)
        }

        mShareItem2?.let {
            setImageViewSize(it)
        }

        mShareItem3?.let {
            setImageViewSize(it)
        }

        mShareItem4?.let {
            setImageViewSize(it)
        }

        mShareItem5?.let {
            setImageViewSize(it)
        }

        mShareItem6?.let {
            setImageViewSize(it)
        }

        mShareItem7?.let {
            setImageViewSize(it)
        }

        mShareItem8?.let {
            setImageViewSize(it)
        }

        // All eight labels take the same color resource.
        if (context != null) {
            mShareItem1?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem2?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem3?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem4?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem5?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem6?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem7?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
            mShareItem8?.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
        }

        // The activity cast requires the constructor's context to be an Activity.
        mShareTop?.setOnClickListener {
            val rebateUrl = if (rebateJumpLink.isEmpty()) {
                if (UrlConfig.ENV.isRelease()) {
                    "https://store.example/cn/app/inviteGift/index"
                } else {
                    "https://store-test.example/cn/app/inviteGift/index"
                }
            } else {
                rebateJumpLink
            }
            mContext?.get()?.let { context ->
                DeeplinkHelper.navigation(context as Activity, rebateUrl)
            }

        }
        // The panel is built once here and reused by every show and dismiss. mShareDialog is
        // public, so callers can reach it directly.
        mShareDialog = BottomSheetPanel.Builder(mContext?.get())
            .setContentView(mShareRootView)
            .setWrapContentHeight(true)
            .setButtonText("取消")
            .setBackground(null)
            .hintTitle()
            .create()
        // The safe cast skips the margin change when the cancel button is not inside a
        // LinearLayout.
        val layoutParams = mShareDialog?.mNearButton?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.topMargin = 0
        layoutParams?.bottomMargin = 0
        // The panel's drag handle is hidden and its background tinted from the share view's
        // resources.
        mShareDialog?.dialog?.let { dialog ->
            dialog.dragableLinearLayout?.drawLayout?.visibility = View.GONE
            // The cancel button, a swipe down or back reach the caller's listener.
            dialog.setOnCancelListener { mOnCancelListener?.onCancel(it) }
            mShareRootView?.context?.resources?.let { resources ->
                dialog.setPanelBackgroundTintColor(
                    resources.getColor(R.color.pf_share_dialog_bottom_sheet_bg)
                )
            }
        }
        // Gives the cancel button a fixed text color, clears its drawable color and turns off its
        // press animation.
        mShareDialog?.mNearButton?.setTextColor(Color.parseColor("#FFEA3447"))
        mShareDialog?.mNearButton?.setDrawableColor(0)
        mShareDialog?.mNearButton?.setAnimEnable(false)
    }

    /**
     * Sets each slot's icon to 40 dp square and puts a 6 dp gap above its label, converted to
     * pixels by SizeUtils.dp2px.
     */
    private fun setImageViewSize(view: ILinearLayoutView?) {
        val dialog_btn = view?.findViewById<ImageView>(R.id.dialog_btn)
        val txtLayoutParams = view?.findViewById<TextView>(R.id.dialog_txt)?.layoutParams
        (dialog_btn?.layoutParams as? LinearLayout.LayoutParams)?.width = SizeUtils.dp2px(40.0f)
        (dialog_btn?.layoutParams as? LinearLayout.LayoutParams)?.height = SizeUtils.dp2px(40.0f)
        (txtLayoutParams as? LinearLayout.LayoutParams)?.topMargin = SizeUtils.dp2px(6.0f)
    }

    /**
     * A valid code is stored as the view's tag, which is what onClick reads later; the label and
     * icon come from index code minus one.
     */
    private fun setItemContent(view: ILinearLayoutView?, option: Int) {
        if (option <= 0 || option > shareTexts.size) {
        } else {
            view?.tag = option
            view?.setTextView(getString(shareTexts[option - 1]))
            view?.setImageBtnBg(shareDrawables[option - 1])
        }
    }

    private fun setItemInvisible() {
        mShareItem1?.visibility = View.INVISIBLE
        mShareItem2?.visibility = View.INVISIBLE
        mShareItem3?.visibility = View.INVISIBLE
        mShareItem4?.visibility = View.INVISIBLE
        mShareItem5?.visibility = View.INVISIBLE
        mShareItem6?.visibility = View.INVISIBLE
        mShareItem7?.visibility = View.INVISIBLE
        mShareItem8?.visibility = View.INVISIBLE
    }

    /**
     * Closes the panel without calling OnCancelListener, because that listener is only wired to
     * the dialog's cancel event.
     */
    fun dismiss() {
        mShareDialog?.closeDialog()
    }

    /**
     * Only Int tags are handled, so a slot that never received a valid code ignores taps. A tag
     * matching no ShareModel constant leaves the dialog open.
     */
    override fun onClick(view: View) {
        val tag = view.tag
        if (tag is Int) {
            when (tag) {
                // Each branch passes its constant to the listener and closes only when the
                // listener returns true. With no listener registered, a tap always closes the
                // panel.
                ShareModel.TAG_WX -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_WX)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_FRIEND -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_FRIEND)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_QQ -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_QQ)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_QZONE -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_QZONE)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_WB -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_WB)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_SMS -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_SMS)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_COPY_LINK -> {
                    if (mOnShareBtnClickListener != null) {
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_COPY_LINK)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                ShareModel.TAG_POSTER -> {
                    if (mOnShareBtnClickListener != null) {
                        // The poster slot reports TAG_SEND_POSTER_REQUEST rather than its own tag
                        // constant.
                        val isDismiss = mOnShareBtnClickListener!!.onShareClick(ShareModel.TAG_SEND_POSTER_REQUEST)
                        if (isDismiss) {
                            mShareDialog?.closeDialog()
                        }
                    } else {
                        mShareDialog?.closeDialog()
                    }

                }
                else -> {
                    return
                }
            }
        }
    }

    interface OnCancelListener {
        fun onCancel(dialog: DialogInterface)
    }

    fun setOnCancelListener(onCancelListener: OnCancelListener?) {
        mOnCancelListener = onCancelListener
    }

    fun setOnShareBtnClickListener(onShareBtnClickListener: OnShareBtnClickListener?) {
        mOnShareBtnClickListener = onShareBtnClickListener
    }

    /**
     * The isShowing check keeps a second call from showing an already visible panel again.
     */
    fun show() {
        if (mShareDialog != null && !mShareDialog!!.isShowing) {
            mShareDialog!!.show()
        }
    }

    /**
     * After this, share taps still close the panel, through the no-listener branch, but nothing is
     * reported to the caller.
     */
    fun unRegisterAllListener() {
        mOnShareBtnClickListener = null
        mOnCancelListener = null
    }
}
