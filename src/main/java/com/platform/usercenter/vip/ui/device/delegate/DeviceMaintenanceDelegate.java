/*
 * Binds the maintenance card, which holds a horizontal RecyclerView of maintenance entries driven
 * by DeviceMaintenanceAdapter. initView builds the list, adapter, layout manager and item
 * decoration the first time this delegate binds a row. Later binds skip that set-up and only pass
 * the new item's listData to the same adapter. The decoration sizes each child to share the
 * available width and adds gaps between children that follow right-to-left layouts.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.ui.McDisplayUtil;
import com.platform.usercenter.mctools.ui.Views;
import com.platform.usercenter.support.util.McScreenCompatUtil;
import com.platform.usercenter.support.util.ScreenAdapterUtil;
import com.platform.usercenter.vip.net.entity.device.DeviceMaintenanceVo;
import com.platform.usercenter.vip.ui.device.adapter.DeviceMaintenanceAdapter;

import java.util.Locale;

/**
 * 我的维保
 */
public class DeviceMaintenanceDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    private static final String TAG = "DeviceMaintenanceDelegate";
    /**
     * Gap in dp, converted to pixels and applied on each inner side of neighbouring children, so
     * two neighbours end up 8dp apart.
     */
    private static final int RECYCELER_DIVID = 4;

    private RecyclerView mRecyclerView;
    private DeviceMaintenanceAdapter<Object> mAdapter;

    @NonNull
    @Override
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_item_device_maintenance, parent);
    }

    @Override
    public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable T item) {
        if (!(item instanceof DeviceMaintenanceVo)) {
            return;
        }
        initView(holder.itemView);
        bindData((DeviceMaintenanceVo) item);
    }

    /**
     * bindData 数据赋值
     */
    public void bindData(DeviceMaintenanceVo bean) {
        // A null bean or list only logs. Nothing is submitted, so the adapter keeps what it showed
        // before.
        if (bean == null || bean.listData == null) {
            McLogUtil.i(TAG, "bindData list is null");
            return;
        }
        //过滤逻辑
        if (bean.listData.size() <= 1) {
            McLogUtil.w(TAG, "bindData list.size() <= 1");
            return;
        }
        mAdapter.submitList(bean.listData);
    }

    protected void initView(View view) {
        // A non-null mRecyclerView means set-up already ran, so the adapter, layout manager and
        // decoration are not added a second time.
        if (mRecyclerView != null) {
            return;
        }
        mRecyclerView = Views.findViewById(view, R.id.ucvip_portal_fragment_vip_device_maintenance_rv);
        mAdapter = new DeviceMaintenanceAdapter<>();
        mRecyclerView.setAdapter(mAdapter);
        boolean largeScreen = McScreenCompatUtil.isLargeScreen(mRecyclerView.getContext());
        // Clipping of children and padding is on only for large screens. Elsewhere it is off, so
        // children can draw into the list's padding and past its bounds.
        mRecyclerView.setClipChildren(largeScreen);
        mRecyclerView.setClipToPadding(largeScreen);
        //横向
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //divider
        mRecyclerView.post(() -> {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The base implementation forwards to the position-based overload below with
                    // the child's layout position, so the offsets are set there. This override
                    // only adds the width change.
                    super.getItemOffsets(outRect, view, parent, state);
                    setChildViewWidth(view, parent);
                }

                private void setChildViewWidth(View view, RecyclerView parent) {
                    int itemCounts = parent.getAdapter().getItemCount();
                    int screenWidthDp = view.getContext().getResources().getConfiguration().screenWidthDp;
                    int screenMarginEdge = ScreenAdapterUtil.getScreenEdgeDistance(view.getContext(), true) - McDisplayUtil.dip2px(view.getContext(), 16);
                    // Available width is the screen width in pixels, minus twice the edge margin
                    // (the screen edge distance less 16dp), minus the list's start and end
                    // padding.
                    int screenWidth = McDisplayUtil.dip2px(view.getContext(), screenWidthDp) - screenMarginEdge * 2 - parent.getPaddingStart() - parent.getPaddingEnd() ;
                    int minChildWidth = McDisplayUtil.dip2px(view.getContext(), 160);
                    // The width left after the 8dp gaps is split evenly, but no child is narrower
                    // than 160dp; when the split is smaller, the row outgrows the list and scrolls
                    // sideways. Example: 1000 px available, three items and a 24 px gap give (1000
                    // - 48) / 3 = 317 px.
                    int sharedWidth = (screenWidth - (itemCounts - 1) * McDisplayUtil.dip2px(view.getContext(),8)) / itemCounts;
                    int childWidth = sharedWidth >= minChildWidth ? sharedWidth : minChildWidth;
                    view.getLayoutParams().width = childWidth;
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    int padding4 = McDisplayUtil.dip2px(parent.getContext(), RECYCELER_DIVID);
                    int childSize = adapter.getItemCount();
                    // Direction comes from the default locale, not from the view's resolved layout
                    // direction.
                    int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
                    boolean isRtlLayout = layoutDirection == View.LAYOUT_DIRECTION_RTL;
                    // The first child gets only an end gap and the last only a start gap, so
                    // neither outer edge gets a gap. A single-item list takes the first branch.
                    if (itemPosition == 0) {
                        setStartEnd(isRtlLayout, outRect, 0, padding4);
                    } else if (childSize - 1 == itemPosition) {
                        setStartEnd(isRtlLayout, outRect, padding4, 0);
                    } else {
                        outRect.left = padding4;
                        outRect.right = padding4;
                    }
                }

                // left and right are passed as start and end values. Under RTL they are swapped,
                // so the start gap lands on the right side.
                private void setStartEnd(boolean isRtl, Rect outRect, int left, int right) {
                    if (isRtl) {
                        outRect.left = right;
                        outRect.right = left;
                    } else {
                        outRect.left = left;
                        outRect.right = right;
                    }
                }
            });
        });
    }
}
