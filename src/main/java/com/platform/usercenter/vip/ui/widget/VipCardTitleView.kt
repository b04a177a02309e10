/*
 * Builds a card header from an inflated title layout and a "more" area that is lazily inflated
 * from a ViewStub. setTitle shows or hides the title and the more area and sets whether the title
 * row is clickable. setLinkInfo attaches a click handler to the title row that calls an optional
 * listener, opens a deep link and reports a click statistic. setTitleAndLinkInfo runs setTitle
 * first and then either hides the more area or installs the link.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.platform.usercenter.vip.databinding.UcvipPortalVipCardTitleViewBinding
import com.platform.usercenter.vip.databinding.UcvipPortalVipCardTitleViewMoreBinding
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod

class VipCardTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The binding is inflated with attachToRoot false and then added to this layout in init.
     */
    private var binding: UcvipPortalVipCardTitleViewBinding =
        UcvipPortalVipCardTitleViewBinding.inflate(LayoutInflater.from(context),
            this,
            false)

    private var mMoreViewBinding: UcvipPortalVipCardTitleViewMoreBinding? = null

    init {
        addView(binding.root)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?, btnText: String?) {
        if (TextUtils.isEmpty(title)) {
            binding.titleLayout.visibility = View.GONE
        } else {
            binding.titleLayout.visibility = View.VISIBLE
            binding.title.text = title
        }
        if (TextUtils.isEmpty(btnText)) {
            // A null parent means the ViewStub has already been inflated and replaced, so
            // mMoreViewBinding exists only after that point; before the first inflation there is
            // nothing to hide.
            if (binding.vsMore.parent == null) {
                mMoreViewBinding?.img?.visibility = View.GONE
                mMoreViewBinding?.btn?.visibility = View.GONE
            }
            // A handler installed by an earlier setLinkInfo stays attached, and a later
            // setLinkInfo makes the row clickable again, because setOnClickListener marks the view
            // clickable.
            binding.titleLayout.isClickable = false
        } else {
            if (binding.vsMore.parent != null) {
                // The stub is inflated only on the first call that has button text; later calls
                // reuse the stored binding.
                mMoreViewBinding =
                    UcvipPortalVipCardTitleViewMoreBinding.bind(binding.vsMore.inflate())
            }
            mMoreViewBinding?.img?.visibility = View.VISIBLE
            mMoreViewBinding?.btn?.also {
                it.visibility = View.VISIBLE
                it.text = btnText
            }
            binding.titleLayout.isClickable = true
        }
    }

    fun setTitleAndLinkInfo(
        url: String?, btnText: String?, isActionPage: Boolean,
        title: String?, codeId: String? = null, listener: OnClickListener? = null,
    ) {
        setTitle(title, btnText)
        // Even when setTitle has just shown the more area, an empty url hides it again, while the
        // title row stays clickable as setTitle left it.
        if (url.isNullOrEmpty()) {
            if (binding.vsMore.parent == null) {
                mMoreViewBinding?.img?.visibility = View.GONE
                mMoreViewBinding?.btn?.visibility = View.GONE
            }
        } else {
            setLinkInfo(url, isActionPage, title, codeId, listener)
        }
    }

    fun setLinkInfo(
        url: String?, isActionPage: Boolean, title: String?,
        codeId: String? = null,
    ) {
        setLinkInfo(url, isActionPage, title, codeId, null)
    }

    fun setLinkInfo(
        url: String?, isActionPage: Boolean, title: String?,
        codeId: String? = null, listener: OnClickListener?,
    ) {
        // A null or empty url returns without touching the row, so any handler from an earlier
        // call stays in place.
        url ?: return
        if (url.isEmpty()) {
            return
        }
        // Each call replaces the previous handler. On a click, the caller's listener runs first,
        // then the deep link opens, then the statistic is recorded.
        binding.titleLayout.setOnClickListener { view ->
            listener?.onClick(view)
            DeepLinkUtil.deepLink(context, url)
            val extMap: MutableMap<String, String> = LinkedHashMap()
            // On an action page only jump_url is sent. Otherwise the map holds modular_name and
            // card_code only when they are non-empty; for example, title "Benefits" with a null
            // codeId sends just modular_name.
            if (isActionPage) {
                extMap["jump_url"] = url
                DyBuryingPointMethod.clickStatisticMap(
                    "index",
                    "photo_benefit_more",
                    "title",
                    null,
                    "native_page", extMap, null
                )
            } else {
                if (!title.isNullOrEmpty()) {
                    extMap["modular_name"] = title
                }
                if (codeId != null && codeId.isNotEmpty()) {
                    extMap["card_code"] = codeId
                }
                DyBuryingPointMethod.clickStatisticMap("index",
                    "rights_view_all_btn",
                    "",
                    null,
                    "native_page",
                    extMap, null
                )
            }
        }
    }
}
