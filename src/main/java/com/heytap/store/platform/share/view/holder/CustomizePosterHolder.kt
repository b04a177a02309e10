/*
 * Binds one CustomizePoster to a poster card: a title and subtitle split from the item's name
 * template, an optional tappable nickname, QR and cover images, and a shared text color. Tapping
 * the nickname opens ChangeNameDialog, and a confirmed name goes out through seChangeName, which
 * the adapter sets after creating the holder. When position 0 is bound with a visible nickname, a
 * hint popup is shown below it, and a stored flag keeps it from showing again.
 */
package com.heytap.store.platform.share.view.holder

import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.heytap.store.base.widget.font.OppoFont
import com.heytap.store.base.widget.font.OppoFontUtils
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.share.ChangeNameDialog
import com.heytap.store.platform.share.bean.CustomizePoster
import com.heytap.store.platform.share.utils.setCustomizePosterItemSize
import com.heytap.store.platform.share.view.ChangeNameHintPopup
import com.heytap.store.platform.tools.SPUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class CustomizePosterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by the adapter; it receives only names confirmed with OK in the dialog.
     */
    var seChangeName: ((name:String)->Unit)? = null
    private val tvNickTitle: TextView = itemView.findViewById(R.id.tv_nick_title)
    private val userNameTv: TextView = itemView.findViewById(R.id.tv_nick_name)
    private val shareTips: TextView = itemView.findViewById(R.id.share_tips)
    private val cover: ImageView = itemView.findViewById(R.id.iv_cover)
    private val qrView: ImageView = itemView.findViewById(R.id.iv_qr)
    private val qrCodeTips = itemView.findViewById<TextView>(R.id.qr_code_tips)
    /**
     * The current nickname, passed to the dialog as its starting text.
     */
    var userName: String = ""
    private val mediaTypeface: Typeface

    init {
        // The medium typeface goes to the title, nickname and tips, while qrCodeTips keeps its
        // layout font.
        mediaTypeface = OppoFontUtils.getFont(itemView.context, OppoFont.SANS_TEXT_MEDIUM_500)
        tvNickTitle.typeface = mediaTypeface
        userNameTv.typeface = mediaTypeface
        shareTips.typeface = mediaTypeface
        setCustomizePosterItemSize(itemView)
        setRect(itemView)
        setRect(cover)
    }

    private fun setRect(view: View) {
        // The outline is a rectangle covering the view's full width and height at the time the
        // outline is requested.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRect(0, 0, view.width, view.height)
            }
        }
    }

    private fun setSplitData(
        nameContentNew: String,
        userContentNew: String,
        nameTitle: String
    ): Pair<String, String> {
        // Splits the content at its first newline into title and subtitle. Example: "AB\nCDEF" has
        // length 7 and its newline at 2, which is below 4, so it gives "AB" and "CDEF". "ABCD\nEF"
        // has its newline at 4, which is not below 4, so both values come back unchanged.
        var nameContent = nameContentNew
        var userContent = userContentNew
        if (nameContent.contains("\n")) {
            val index = nameContent.indexOf("\n")
            when {
                // With a leading newline the title becomes nameTitle and the subtitle is the rest,
                // so "\nAB" gives subtitle "AB".
                index == 0 -> {
                    userContent = nameContent.substring(index + 1, nameContent.length)
                    nameContent = nameTitle
                }
                index < nameContent.length - 3 -> {
                    userContent = nameContent.substring(index+1, nameContent.length)
                    nameContent = nameContent.substring(0,index)
                }
            }
        }
        return Pair(nameContent, userContent)
    }

    //文本长度大于num时截断为前num-1个字符并加省略号
    private fun splitText(content: String, num: Int): String {
        // With num of 2 or less the text is returned as is. With num 9, a 12-character name
        // becomes its first 8 characters plus "...".
        if (num > 2 && content.length > num) {
            return content.substring(0, num - 1) + "..."
        }
        return content
    }

    fun bind(data: CustomizePoster) {
        val nameContent = data.nameContent
        var nameTitle: String
        var nameSubTitle: String
        userName = data.name.orEmpty()
        // With no nameContent the text views are cleared and the nickname is hidden.
        if (!nameContent.isNullOrEmpty()) {
            // Turns the two-character sequence backslash-n into a real line break, so templates
            // can carry it escaped.
            val content = if (nameContent.contains("\\n")) {
                nameContent.replace("\\n", "\n")
            } else {
                nameContent
            }
            var hasNameChip = false
            // The {name} placeholder is removed from the text; it only marks that the nickname
            // view may be shown.
            if (content.contains("{name}")) {
                hasNameChip = true
                val pair = setSplitData(content.replace("{name}", ""), "", "")


                nameTitle = pair.first
                nameSubTitle = pair.second

            } else {
                val pair = setSplitData(content, "", "")


                nameTitle = pair.first
                nameSubTitle = pair.second
            }

            tvNickTitle.text = nameTitle

            // An empty title gets no right margin, so the nickname sits flush; otherwise 6dp
            // separates them.
            if (nameTitle.isEmpty()) {
                (tvNickTitle.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = 0
            } else {
                (tvNickTitle.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin =
                    SizeUtils.dp2px(6f)
            }

            shareTips.text = nameSubTitle

            // The nickname needs both a non-empty name and the placeholder; it is cut to 9
            // characters and underlined.
            if (userName.isNotEmpty() && hasNameChip) {
                userNameTv.visibility = View.VISIBLE
                userNameTv.text = splitText(userName, 9)
                userNameTv.paint.apply {
                    // Assigning flags clears the other paint flags, so anti-aliasing is turned
                    // back on right after.
                    flags = Paint.UNDERLINE_TEXT_FLAG
                    isAntiAlias = true
                }
            } else {
                userNameTv.visibility = View.GONE
            }
        } else {
            tvNickTitle.text = ""
            (tvNickTitle.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = 0
            shareTips.text = ""
            userNameTv.visibility = View.GONE
        }

        // 首次展示时在名字下方弹出修改昵称提示
        userNameTv.postDelayed({
            // Shown at most once, because the flag is saved right after display, and only for the
            // first item while the nickname is visible.
            if (!SPUtils.getBoolean("customize_poster_is_pop_showed") && adapterPosition == 0 && userNameTv.visibility == View.VISIBLE) {
                val changeNameHintPopup = ChangeNameHintPopup(userNameTv.context)
                changeNameHintPopup.setOnClickListener { changeNameHintPopup.dismiss() }
                changeNameHintPopup.setOnDismissListener { }
                changeNameHintPopup.enterTransition = null
                val text = userNameTv.text.toString()
                val width = userNameTv.paint.measureText(text)
                // Example x offset: a text width of 120 px and dp2px(100f) of 300 px give 60 - 300
                // = -240, shifting the popup 240 px left of the nickname's left edge.
                changeNameHintPopup.showAsDropDown(userNameTv,((width / 2).toInt() - SizeUtils.dp2px(100f)), 0,Gravity.LEFT)
                SPUtils.put("customize_poster_is_pop_showed", true)
            }
        }, 200)

        // qr code Tips
        val qrCodeTipsStr = data.qrCodeTips
        // Null or empty tips leave the current text as is.
        if (qrCodeTipsStr?.isNotEmpty() == true) {
            qrCodeTips.text = qrCodeTipsStr
        }

        val colorText = data.color
        if (colorText != null && colorText.isNotEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; a
            // valid color is applied to all four text views.
            val color = Color.parseColor(colorText)
            tvNickTitle.setTextColor(color)
            userNameTv.setTextColor(color)
            shareTips.setTextColor(color)
            qrCodeTips.setTextColor(color)
        }

        userNameTv.setOnClickListener {
            // The dialog starts from userName. Only an OK tap forwards the new name, and the
            // dialog is dismissed in both cases.
            ChangeNameDialog(it.context, userName) { dialog: ChangeNameDialog, isOkClick: Boolean, name: String ->
                if (isOkClick) {
                    seChangeName?.invoke(name)
                }
                dialog.dismiss()
            }.show()
        }

        data.qr?.apply {
            // The qr field holds Base64 text; Glide loads its decoded bytes and crops them to a
            // circle.
            Glide.with(itemView.context)
                .load(Base64.decode(this, Base64.DEFAULT))
                .circleCrop()
                .into(qrView)
        }

        data.url?.apply {
            // The cover is loaded from the item's url; a null url leaves the cover as it was.
            ImageLoader.load(this).into(cover)
        }
    }
}
