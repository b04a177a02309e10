/*
 * Shows a swipeable pager of customizable poster cards and turns the card on screen into a bitmap
 * when a share button is tapped. setPosterContent builds a new CardAdapter, fills it and then asks
 * the server for a nickname, which arrives later through the setCurrentName callback taken from
 * that adapter. A click draws the visible card's poster layout into a bitmap and passes it to
 * updatePoster before the base dialog handles the click. Screen changes and name changes rebuild
 * the adapter, copy the old cards into it and go back to the page that was showing, without
 * animation. updateQrCode writes one QR string into every card.
 */
package com.heytap.store.platform.share

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.platform.share.api.ShareNetApi
import com.heytap.store.platform.share.bean.CustomizePoster
import com.heytap.store.platform.share.bean.GetNickNameBean
import com.heytap.store.platform.share.utils.setCustomizePosterSize
import com.heytap.store.platform.share.view.CardAdapter
import com.heytap.store.platform.share.view.ScaleAlphaPageTransformer
import com.heytap.store.platform.share.view.holder.CustomizePosterHolder
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class CustomizePosterDialog(context: Context) : PosterShareDialog(context, false) {
    private var viewpager2: ViewPager2? = null
    var mCardAdapter: CardAdapter? = null
    /**
     * setAdapter replaces this each time it runs, so it always points at the newest adapter's
     * callback; the nickname reply calls whichever one is set when the reply arrives.
     */
    var setCurrentName: ((text: String?) -> Unit)? = null
    var qrBase64: String? = null
    var seChangeName:((List<CustomizePoster>)->Unit)?= null

    override fun initPosterView() {
        val viewStub = findViewById<ViewStub>(R.id.customize_product_stub)
        mPosterView = viewStub?.inflate()
        viewpager2 = mPosterView?.findViewById(R.id.viewpager2)
    }

    /**
     * A null view gives a null bitmap. Otherwise the view must already be laid out with a non-zero
     * width and height, because Bitmap.createBitmap rejects a zero size.
     */
    private fun createPosterBitmap(view: View?): Bitmap? {
        var bitmap: Bitmap? = null
        if (view != null) {
            val nickName =
                view.findViewById<TextView>(R.id.tv_nick_name)
            // Sets the nickname text's paint flags to exactly ANTI_ALIAS_FLAG, which replaces any
            // flags it had before drawing.
            nickName.paintFlags = Paint.ANTI_ALIAS_FLAG
            // RGB_565 has no alpha channel, so transparent parts of the poster are drawn opaque.
            bitmap = Bitmap.createBitmap(
                view.width,
                view.height, Bitmap.Config.RGB_565
            )
            val canvas: Canvas = Canvas(bitmap!!)
            view.draw(canvas)
        }
        return bitmap
    }

    override fun onClick(view: View) {
        // ViewPager2's first child is its internal RecyclerView; the card on screen is found
        // through the first visible adapter position.
        val currentView:RecyclerView = viewpager2?.getChildAt(0) as RecyclerView
        val holder = currentView.findViewHolderForAdapterPosition(currentView.layoutManager.let {
            (it as LinearLayoutManager).findFirstVisibleItemPosition()
        })
        if(holder is CustomizePosterHolder){
            val itemView:View = holder.itemView
            val constraintLayout: ConstraintLayout? = itemView.findViewById(R.id.customize_test)
            val bitmap: Bitmap? = createPosterBitmap(constraintLayout)
            // When the holder is missing, not a CustomizePosterHolder, or has no poster layout, no
            // bitmap is made, but the base click handling still runs.
            if (bitmap != null) {
                updatePoster(bitmap)
            }
        }

        // Runs after updatePoster, so the freshly drawn bitmap is handed over before the base
        // click logic.
        super.onClick(view)

    }

    override fun onScreenChanged() {
        super.onScreenChanged()
        // Read before setAdapter, because setAdapter resets the pager to page 0.
        var currentItem = viewpager2?.currentItem ?: 0
        val listTemp: ArrayList<CustomizePoster> = arrayListOf()
        // The cards are copied before the old adapter is dropped; an adapter with null data gives
        // an empty list.
        listTemp.addAll(mCardAdapter?.getData() ?: arrayListOf())
        setAdapter()
        mCardAdapter?.setData(listTemp)
        viewpager2?.setCurrentItem(currentItem, false)

    }


    override fun getPosterDialogType(): Int {
        return CUSTOMIZE_POSTER
    }

    fun setPosterContent(
        list: List<CustomizePoster>
    ) {
        // Order matters: the adapter must exist before the nickname request, so that
        // setCurrentName is bound when the reply comes back.
        setAdapter()
        mCardAdapter?.setData(list)
        getNikeNma()
        hideLoadingView()
    }

    /**
     * Only a reply with code 200 and non-empty data is passed on. Failures are only logged, so the
     * cards keep their current name.
     */
    private fun getNikeNma() {
        RetrofitManager.getApiService(ShareNetApi::class.java).nikcName.request(onError = {
            LogUtils.e(it.toString())
        }, onSuccess = { it: GetNickNameBean ->
            if (it.code == 200 && !it.data.isNullOrEmpty()) {
                setCurrentName?.invoke(it.data)
            }

        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setAdapter() {
        // A new adapter is made on every call, and setCurrentName is rebound to it.
        mCardAdapter = CardAdapter().also { setCurrentName = it.setCurrentName }
        viewpager2?.adapter = mCardAdapter
        val transformer = ScaleAlphaPageTransformer()
        transformer.setType(true, true)
        // Keeps up to three pages on each side attached, so the neighbouring cards stay drawn for
        // the page transformer.
        viewpager2?.offscreenPageLimit = 3
        viewpager2?.setPageTransformer(transformer)

        // Always starts at the first page. Callers that need to keep their position call
        // setCurrentItem again after this.
        viewpager2?.setCurrentItem(0)
        // A name change rebuilds the whole adapter with the new list and returns to the same page.
        // The nested setAdapter call also gives the new adapter this same callback.
        mCardAdapter?.seChangeNameToProduct = {
            val currentPage = viewpager2?.currentItem?:0
            setAdapter()
            mCardAdapter?.setData(it)
            viewpager2?.setCurrentItem(currentPage,false)
        }
        val recyclerView = viewpager2?.getChildAt(0)
        if (viewpager2 != null && recyclerView is RecyclerView) {
            // With no item animator, data changes redraw the cards at once instead of animating
            // them.
            recyclerView.itemAnimator = null
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // Touches on the poster area are forwarded to the pager
            mPosterView?.setOnTouchListener { _, event: MotionEvent?->
                viewpager2!!.dispatchTouchEvent(event)
            }

            // The pager calls performClick, then hands the event to the RecyclerView; the result
            // of onTouchEvent decides whether the touch is consumed.
            viewpager2?.setOnTouchListener { _: View?, mv: MotionEvent? ->
                viewpager2?.performClick()
                recyclerView.onTouchEvent(mv)
            }
        }

        // Sizing is applied after the adapter is attached, on every rebuild.
        setCustomizePosterSize(
            context,
            mPosterView,
            viewpager2
        )
    }

    /**
     * The value is stored even when it is null or there is no adapter yet. Example: three cards,
     * two already holding this code, means one card is overwritten and one notifyDataSetChanged
     * call is made.
     */
    fun updateQrCode(qrBase64: String?) {
        this.qrBase64 = qrBase64
        qrBase64 ?: return
        mCardAdapter ?: return
        val dataList = mCardAdapter!!.getData() ?: return
        var isResultuUpdate = false
        dataList.forEach {
            if (qrBase64 != it.qr) {
                it.qr = qrBase64
                isResultuUpdate = true
            }
        }
        if (isResultuUpdate) {
            mCardAdapter?.notifyDataSetChanged()
        }
    }
}
