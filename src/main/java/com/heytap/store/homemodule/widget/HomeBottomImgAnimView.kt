/*
 * Shows either a "big bubble" (an image plus an optional product banner) or a small image at the
 * bottom of the view, and swaps between them with vertical slide animations. setImageData throws
 * away all children and rebuilds both views, using isShowBig to pick which one starts visible.
 * updateImgState then flips isShowBig and runs hideAnim on one view and showAnim on the other at
 * the same time. The isDoingAnim flag blocks further swaps until the show animation ends.
 */
package com.heytap.store.homemodule.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.widget.OStoreProductBannerView
import com.heytap.store.platform.imageloader.ImageLoader

class HomeBottomImgAnimView : FrameLayout {

    private var bigBubbleLayout: FrameLayout? = null
    private var bigBubbleImg: ImageView? = null
    private var smallBubbleImg: ImageView? = null
    /**
     * Read when views are built and flipped by updateImgState. Assigning it directly does not
     * change the visibility of views that already exist.
     */
    var isShowBig:Boolean = true
    /**
     * Set by updateImgState and cleared only by showAnim, either when its animation ends or when
     * it has no view to show.
     */
    private var isDoingAnim:Boolean = false


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun createBigImageView(
        bigImgUrl: String?,
        productLists: List<String>?
    ) {

        val bigLayout = FrameLayout(context)
        // The wrapper wraps its content and sits bottom-centered, so the image and the banner
        // inside it share the same bottom anchor.
        bigLayout.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        (bigLayout.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        bigBubbleLayout = bigLayout
        if (!TextUtils.isEmpty(bigImgUrl)) {
            val imageView = AppCompatImageView(context)
            setImageLayout(bigImgUrl ?: "", imageView)
            bigBubbleImg = imageView;
            bigBubbleLayout?.addView(imageView)
        }
        if (productLists!=null&&productLists.isNotEmpty()){
            createProductBannerView(productLists)
        }
        // Only one of the two bubbles starts visible: this one when isShowBig is true, and the
        // small one otherwise.
        bigBubbleLayout?.visibility = if (isShowBig) VISIBLE else GONE
        bigBubbleLayout?.let { addView(it) }
    }


    //初始化轮播图
    private fun createProductBannerView(productLists: List<String>){
        val productBannerView = OStoreProductBannerView(context)
        // The banner is a 56dp square, bottom-centered and lifted 26dp inside the big bubble's
        // layout, so it sits over the lower part of the big image.
        val bannerWidth = DisplayUtil.dip2px(context,56F)
        val bannerLayout = LayoutParams(bannerWidth,bannerWidth)
        bannerLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        bannerLayout.setMargins(0,0,0,DisplayUtil.dip2px(26F))
        productBannerView.layoutParams = bannerLayout
        productBannerView.setBannerData(productLists)
        bigBubbleLayout?.addView(productBannerView)

    }

    private fun createSmallImageView(smallImgUrl: String?) {
        // With no URL, no small view is added or assigned.
        if (TextUtils.isEmpty(smallImgUrl)){
            return
        }
        val imageView = AppCompatImageView(context)
        setImageLayout(smallImgUrl ?: "", imageView)
        smallBubbleImg =  imageView
        addView(imageView)
        smallBubbleImg?.visibility = if (isShowBig) GONE else VISIBLE
    }

    private fun hideAnim(view: View?){
        if (view == null){
            return
        }
        // Slides the view down by its own height over 300ms and makes it GONE when the animation
        // ends. This method never touches isDoingAnim.
        val objectAnimator = ObjectAnimator.ofFloat(view,"translationY",0f,view.height.toFloat())
        objectAnimator.duration = 300L
        objectAnimator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {
                view?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                view?.visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        objectAnimator.start()
    }

    private fun showAnim(view: View?){
        if (view == null){
            isDoingAnim = false;
            return
        }
        // The view starts one full height below its resting place and slides up to 0.
        var startY = view.height.toFloat()
        if (view.height == 0) {
            // A view that was never laid out reports no height, so it is measured here with its
            // layout params.
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            measureChild(view, unspecified, unspecified)
            startY = view.measuredHeight.toFloat()
        }
        val objectAnimator = ObjectAnimator.ofFloat(view,"translationY",startY,0f)
        objectAnimator.duration = 350L
        objectAnimator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {
                view?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.d("updateImgState", "onAnimationEnd---"+isShowBig)
                // This is where the swap gate reopens after a completed animation.
                // onAnimationCancel leaves the flag set.
                isDoingAnim = false;
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        objectAnimator.start()
    }


    private fun setImageLayout(bigImgUrl: String, bigBubbleImg: AppCompatImageView){
        val height = ImageSizeUtil.getImageOriginalHeight(bigImgUrl);
        val width = ImageSizeUtil.getImageOriginalWight(bigImgUrl)
        // The image width is fixed at 200dp on a pad; otherwise it is the screen width minus
        // 160dp.
        val imageWidth = if (context?.isPad() == true) DisplayUtil.dip2px(200F) else DisplayUtil.getScreenWidth(context)-DisplayUtil.dip2px(context,160F)
        var imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        if (height != 0 && width!= 0){
            // Height keeps the original aspect ratio. For example, a 400x300 source at an
            // imageWidth of 920 gives 300*920/400 = 690. If either original dimension is 0, the
            // height stays WRAP_CONTENT.
            imageHeight = height*imageWidth/width
        }
        val imageLayout = LayoutParams(imageWidth, imageHeight)
        imageLayout.gravity =  Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        bigBubbleImg.layoutParams = imageLayout
        ImageLoader.load(bigImgUrl).into(bigBubbleImg)
    }


    fun setImageData(
        bigImgUrl: String,
        smallImgUrl: String,
        productLists: List<String>
    ) {
        // Every call removes and recreates all child views. isShowBig at this moment decides which
        // bubble is visible.
        removeAllViews()
        createBigImageView(bigImgUrl, productLists)
        createSmallImageView(smallImgUrl)
    }

    /**
     * Returns false only while a swap animation is running. It returns true both when the
     * requested state is already current and when a swap has just started.
     */
    fun updateImgState(show: Boolean):Boolean {
        if (isDoingAnim){
            return false;
        }
        if (isShowBig == show){
            return true
        }
        isDoingAnim = true
        isShowBig = show
        // The hide and show animations start together, and only the show side's end clears
        // isDoingAnim.
        if (show){
            hideAnim(smallBubbleImg)
            showAnim(bigBubbleLayout)
        }else{
            showAnim(smallBubbleImg)
            hideAnim(bigBubbleLayout)
        }
        return true
    }
}
