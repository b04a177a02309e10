/*
 * Drives the resume and pause lifecycle of card view holders in a RecyclerView that uses
 * CrashCatchStaggeredGridLayoutManager; with any other layout manager nothing is called.
 * resumeView scans the visible range and resumes each CardOperatorInterface holder it finds. It
 * then pauses holders resumed on the previous pass that were not found this time, and keeps the
 * new set as the cache. pauseView pauses the currently visible holders and empties the cache.
 * onScrollStateChanged reruns resumeView each time scrolling settles.
 */
package com.heytap.store.product_support.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recycler.CrashCatchStaggeredGridLayoutManager
import kotlin.math.max

class CardOperator {

    /**
     * Holders resumed on the last resumeView pass, kept so the next pass can pause the ones no
     * longer in view.
     */
    private var cacheResumeViewHolderLists: MutableList<CardOperatorInterface> = mutableListOf()

    private fun findCardViewHolder(view: RecyclerView?, callback: (CardOperatorInterface) -> Unit) {
        view ?: return
        if (view.layoutManager !is CrashCatchStaggeredGridLayoutManager) {
            return
        }

        val layoutManager = view.layoutManager as CrashCatchStaggeredGridLayoutManager
        val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
        val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))

        // Sorting makes the last element the highest last-visible position across all spans, and
        // index 0 of the first positions the lowest first-visible position across all spans.
        lastVisibleItemPositions.sort()
        firstVisibleItemPositions.sort()

        // Example: first positions [4, 2] sort to [2, 4] and last positions [11, 9] sort to [9,
        // 11], so positions 2 through 11 are scanned.
        findFocusItem(firstVisibleItemPositions[0], lastVisibleItemPositions[lastVisibleItemPositions.size - 1], view, callback)
    }

    private fun findFocusItem(firstPosition: Int, lastPosition: Int, recyclerView: RecyclerView, callback: (CardOperatorInterface) -> Unit) {
        // Starts one position before the first visible one, clamped at 0; positions with no bound
        // holder are skipped.
        for (i in max(0,firstPosition-1)..lastPosition) {
            val lastView = recyclerView.findViewHolderForAdapterPosition(i)
            if (lastView != null && lastView is CardOperatorInterface) {
                // Only a range starting at position 0 checks each holder for a non-empty on-screen
                // area; in other ranges every card holder found is passed on.
                if (firstPosition == 0) {
                    val itemView: View = lastView.itemView
                    if (viewCheckOnScreen(itemView)) {
                        callback(lastView)
                    }
                } else {
                    callback(lastView)
                }
            }
        }
    }

    private fun viewCheckOnScreen(view: View): Boolean {
        val visibleRect = Rect()
        // A fully clipped view, or one whose visible rect has zero width or height, counts as off
        // screen.
        return view.getGlobalVisibleRect(visibleRect) && visibleRect.height() > 0 && visibleRect.width() > 0
    }

    /**
     * resume组件
     */
    fun resumeView(view: RecyclerView?, isReset: Boolean = false) {
        val mutableList: MutableList<CardOperatorInterface> = mutableListOf()
        findCardViewHolder(view) {
            it.onResume(isReset)
            mutableList.add(it)
        }

        for (cardOperator in cacheResumeViewHolderLists) {
            // contains compares by equals, so a holder found again on this pass is left resumed.
            if (!mutableList.contains(cardOperator)) {
                cardOperator.onPause()
            }
        }

        cacheResumeViewHolderLists.clear()
        cacheResumeViewHolderLists.addAll(mutableList)
    }

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            resumeView(recyclerView, false)
        }
    }

    /**
     * pause组件
     */
    fun pauseView(view: RecyclerView?) {
        // Pauses only the holders visible now, not the cached ones; after the clear, the next
        // resumeView has nothing left over to pause.
        findCardViewHolder(view){it.onPause()}
        cacheResumeViewHolderLists.clear()
    }
}
