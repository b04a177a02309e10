/*
 * Lets the user type a new nickname, sends it to the share network API and reports the result
 * through an optional callback. onCreate inflates the layout, makes the window transparent and
 * full screen, then wires the views in initContentView. A text watcher enables the commit button
 * and shows the clear icon only while the input is non-empty. show opens the soft keyboard after a
 * 200 ms delay. The callback receives the dialog itself, and the dialog never dismisses itself.
 */
package com.heytap.store.platform.share

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.core.util.request
import com.heytap.store.platform.share.api.ShareNetApi
import com.heytap.store.platform.tools.GsonUtils
import com.oneplus.member.R

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * The callback gets this dialog, a success flag and the new name; the name is always an empty
 * string when the flag is false.
 */
class ChangeNameDialog(
    context: Context,
    private val oldNickName: String? = null,
    private val successCallback: ((dialog: ChangeNameDialog, changeSuccess: Boolean, name: String) -> Unit)? = null
):AppCompatDialog(context) {

    private var btn_commit: TextView? = null
    private var editText: EditText? = null
    private var deleteImg: AppCompatImageView? = null
    /**
     * Must run after setContentView, since every view is looked up with findViewById.
     */
    private fun initContentView() {
        btn_commit = findViewById(R.id.sure)
        if (btn_commit != null) {
            btn_commit!!.setOnClickListener {
                // The listener reads the editText field at click time, so it does not matter that
                // the field is assigned a few lines later.
                changeNickName(editText?.text.toString())
            }
        }
        editText = findViewById(R.id.name_et)
        editText?.let { et ->
            et.setFocusable(true)
            et.setFocusableInTouchMode(true)
            et.requestFocus()
            et.requestFocusFromTouch()
            et.addTextChangedListener(textSwitcher)
            if(!oldNickName.isNullOrEmpty()) et.hint = oldNickName
        }
        deleteImg = findViewById(R.id.img_share_name_delete)
        deleteImg?.setOnClickListener {
           findViewById<EditText>(R.id.name_et)?.setText("")
        }
        // Must come after setOnClickListener, because that call makes the button clickable again.
        // With the usual empty input, this leaves the button disabled and the clear icon gone.
        changeBtnStatus(editText?.text.toString().isNotEmpty())
    }

    private val textSwitcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Any single character enables the button, so whitespace-only names can be submitted.
            changeBtnStatus(s.length > 0)
        }
    }

    private fun changeBtnStatus(isSelect: Boolean) {
        if (btn_commit != null) {
            btn_commit?.apply {
                background = if (isSelect) ContextCompat.getDrawable(
                    context,
                    R.drawable.pf_core_share_change_name_sure_able_bg
                ) else ContextCompat.getDrawable(
                    context,
                    R.drawable.pf_core_share_change_name_sure_unable_bg
                )
                // Turning off clickability is what blocks a commit while the field is empty.
                isClickable = isSelect
                setTextColor(
                    if (isSelect) ContextCompat.getColor(
                        context,
                        R.color.pf_share_edit_sure_text_select_color
                    ) else ContextCompat.getColor(
                        context,
                        R.color.pf_share_edit_sure_text_unselect_color
                    )
                )
            }
        }
        if(deleteImg != null) deleteImg?.visibility = if (isSelect) View.VISIBLE else View.GONE
    }

    /**
     * The old name goes into the call as an empty string when null. Success needs both response
     * code 200 and data equal to true.
     */
    private fun changeNickName(newNickName: String){
        val map = mutableMapOf<String, String>()
        if (!oldNickName.isNullOrEmpty()) map["oldNickname"] = oldNickName
        map["newNickname"] = newNickName
        val json = GsonUtils.toJson(map)
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json)
        val shareService = RetrofitManager.getApiService(ShareNetApi::class.java)
        shareService.changeNikcName(oldNickName?:"", newNickName).request(
            onError = { it?.let {
                // Only a non-null error reaches the callback; a null error produces no callback at
                // all.
                successCallback?.invoke(this@ChangeNameDialog, false, "")
            } },
            onSuccess = {
                if(it?.code == 200){
                    if(it?.data == true){
                        successCallback?.invoke(this@ChangeNameDialog, true, newNickName)
                    }else{
                        successCallback?.invoke(this@ChangeNameDialog, false, "")
                    }
                    // The server message is toasted for any 200 response, whether data is true or
                    // false, but not for other codes.
                    ToastUtil.show(context, it?.message)
                }else{
                    successCallback?.invoke(this@ChangeNameDialog, false, "")
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pf_core_share_change_name)
        val window = window
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window is full screen with a transparent background, so the layout itself draws
            // the visible panel and dimming.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setWindowAnimations(R.style.Bottom_Dialog_up_inout)
        }
        initContentView()
    }

    override fun show() {
        super.show()
        // super.show creates the dialog first if needed, so editText is already set here. The
        // delay gives the window time to attach before the keyboard is requested.
        editText?.let { it.postDelayed({ openIME(it) }, 200) }
        SoftKeyBoardHelper.setListener(window?.decorView, object : KeyboardListener{
            override fun onKeyboardHeight(height: Int) {
            }
        })
    }

    /**
     * Focus is requested again because showSoftInput acts on a view that has input focus.
     */
    private fun openIME(editText: EditText) {
        editText.apply {
            isFocusable = true
            requestFocus()
        }
        val inputManager: InputMethodManager = editText.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }
}
