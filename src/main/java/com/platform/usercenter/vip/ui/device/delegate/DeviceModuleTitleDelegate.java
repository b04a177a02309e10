/*
 * Renders a section heading row by putting the DeviceModuleTitleVo's title into the title view of
 * its layout. onBind does nothing for any other item type, so such a row keeps whatever text the
 * view already held.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.oneplus.member.R;
import com.platform.usercenter.vip.net.entity.device.DeviceModuleTitleVo;

public class DeviceModuleTitleDelegate<T> implements BaseMultiItemAdapter.OnMultiItemAdapterListener<T, QuickViewHolder> {

    @Override
    public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable T item) {
        if (item instanceof DeviceModuleTitleVo) {
            holder.setText(R.id.ucvip_portal_device_module_title, ((DeviceModuleTitleVo) item).title);
        }
    }

    @NonNull
    @Override
    public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.ucvip_portal_device_module_title, parent);
    }
}
