/*
 * Feeds the contents list of one SpecialAreaOneDto into a RecyclerView. The item count is the list
 * size, every row gets a VipCardViewHolder built with the whole dto, and each bound row receives
 * the content at its position.
 */
package com.platform.usercenter.vip.ui.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.ui.home.holder.BaseVH
import com.platform.usercenter.vip.ui.home.holder.VipCardViewHolder

/**
 * @ClassName VipCardGroupAdapter
 * @Description 卡卷组
 */
class VipCardGroupAdapter(
    private val context: Context,
    private val dto: VipHomeDto.SpecialAreaOneDto
) : RecyclerView.Adapter<BaseVH<VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent>>() {

    override fun onBindViewHolder(
        holder: BaseVH<VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent>,
        position: Int
    ) {
        holder.bindData(dto.contents[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVH<VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent> {

        // There is only one view type, so viewType is ignored.
        return VipCardViewHolder.from(parent, dto)
    }

    override fun getItemCount(): Int {
        return dto.contents.size
    }
}
