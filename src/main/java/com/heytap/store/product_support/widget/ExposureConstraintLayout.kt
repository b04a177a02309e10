package com.heytap.store.product_support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** A card's layout that reports its exposure event once the card is seen (through ExposureUtil). */
class ExposureConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    fun sensorsStatistics(event: String, bean: SensorsBean) {
        ExposureUtil.attachExposure(this, Exposure(event, bean.jsonObject))
    }
}
