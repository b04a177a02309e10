/*
 * Builds analytics SensorsBean objects for home page modules and the toolbar, then attaches them
 * to the data models so click and exposure events can be reported later. attachReportData walks
 * each module of a response. Each module gets click and exposure beans and a header "more" bean,
 * and each item gets its own beans from bindReportData with a running position. Near-store modules
 * also get per-store beans from shopReportData, and toolbarReportData separately fills login and
 * asset beans. The class keeps no state, and each call replaces any beans already attached to the
 * models.
 */
package com.platform.usercenter.store.home.util

import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.home.constant.HomePageConstant
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.UcHomeResponseData
import com.platform.usercenter.store.home.data.shop.ToolBarData

class UcHomeReportUtil {
    /**
     * Base for module-level beans: page fields come from the tab, module fields from homeDataBean,
     * and omsId is set as code. adPosition is set only when index is non-null, so module-level
     * beans carry no position while item and store beans do.
     */
    private fun createReportBean(tabName: String, tabId: String, omsId: String, homeDataBean: HomeDataBean, index: Int? = null): SensorsBean {
        val reportBean = createSensorsBean()
        reportBean.setValue(UcSensorConstant.page_nm, tabName)
        reportBean.setValue(UcSensorConstant.page_id, tabId)
        reportBean.setValue(UcSensorConstant.module_nm, homeDataBean.title)
        reportBean.setValue(UcSensorConstant.module_code, homeDataBean.modelCode)
        reportBean.setValue(UcSensorConstant.module_id, homeDataBean.id)
        reportBean.setValue(UcSensorConstant.weight, homeDataBean.seq)
        reportBean.setValue(UcSensorConstant.code, omsId)
        index?.apply {
            reportBean.setValue(UcSensorConstant.adPosition, index)
        }
        reportBean.setValue("tempUrl", UcSensorConstant.reportUrl)
        // Defaults adName to the header title; bindReportData and shopReportData overwrite it
        // afterwards with item or store names.
        reportBean.setValue(UcSensorConstant.adName, homeDataBean.headerInfo?.title)
        return reportBean
    }

    /**
     * Toolbar beans use a fixed module id "01" and a fixed module name, independent of any
     * HomeDataBean.
     */
    private fun toolbarCommBean(tabName: String, tabId: String, omsId: String): SensorsBean {
        val bean = createSensorsBean()
        bean.setValue(UcSensorConstant.page_nm, tabName)
        bean.setValue(UcSensorConstant.page_id, tabId)
        bean.setValue(UcSensorConstant.code, omsId)
        bean.setValue(UcSensorConstant.module_id, "01")
        bean.setValue(UcSensorConstant.module_nm, "顶部工具栏模块")
        return bean
    }

    /**
     * Adds the element id and name to the common toolbar fields, and also sets tempUrl, which
     * toolbarCommBean alone does not.
     */
    private fun toolbarItemBean(tabName: String, tabId: String, omsId: String, elementId: String, elementNm: String): SensorsBean {
        val bean = toolbarCommBean(tabName, tabId, omsId)
        bean.setValue(UcSensorConstant.element_id, elementId)
        bean.setValue(UcSensorConstant.element_nm, elementNm)
        bean.setValue("tempUrl", UcSensorConstant.reportUrl)
        return bean
    }

    /**
     * When ucHomeResponseData.data is null, nothing is attached.
     */
    fun attachReportData(tabName: String, tabId: String, omsId: String, ucHomeResponseData: UcHomeResponseData) {
        ucHomeResponseData.data?.forEach { bean ->
            val clickReportBean = createReportBean(tabName, tabId, omsId, bean)
            clickReportBean.setReportEvent(UcSensorConstant.CLICK_REPORT_EVET)
            val exposureReportBean = createReportBean(tabName, tabId, omsId, bean)
            exposureReportBean.setReportEvent(UcSensorConstant.EXPOSURE_REPORT_EVET)
            bean.clickReportBean = clickReportBean
            bean.exposureReportBean = exposureReportBean

            // Only near-store modules that are UcHomeDataBean get store data; any other bean type is
            // skipped by the cast.
            if (bean.modelCode == HomePageConstant.MODEL_CODE_NEAR_STORE) {
                (bean as? UcHomeDataBean)?.apply {
                    shopReportData(this, tabName, tabId, omsId)
                }
            }

            // The item position restarts at 0 for every module.
            var i = 0
            // The header "more" entry is reported at the fixed position 99
            val moreClickReportBean = createReportBean(tabName, tabId, omsId, bean, 99)
            moreClickReportBean.setReportEvent(UcSensorConstant.CLICK_REPORT_EVET)
            moreClickReportBean.setValue(UcSensorConstant.adName, bean.headerInfo?.title ?: "")
            moreClickReportBean.setValue(UcSensorConstant.adTitle, bean.headerInfo?.moreText ?: "")
            moreClickReportBean.setValue(UcSensorConstant.adUrl, bean.headerInfo?.moreLink ?: "")
            bean.headerInfo?.clickReportBean = moreClickReportBean

            // Example for model code 8111: detail A has no grid goods and detail B has two. A gets
            // position 0 and i becomes 1. B itself gets 1, its goods get 1 and 2, and i ends at 3.
            bean.details?.forEach { detailDataBean ->
                if (bean.modelCode == 8111) {
                    // Positions continue across the nested goods grid items
                    bindReportData(tabName, tabId, omsId, bean, detailDataBean, i)
                    if (detailDataBean.goodGridDetails.isNullOrEmpty()) {
                        i++
                    }
                    detailDataBean.goodGridDetails?.forEach { goodData ->
                        bindReportData(tabName, tabId, omsId, bean, goodData, i)
                        i++
                    }
                } else {
                    // For other model codes each detail takes one position, so three details get
                    // 0, 1 and 2.
                    bindReportData(tabName, tabId, omsId, bean, detailDataBean, i)
                    i++
                }
            }
        }
    }

    /**
     * The click bean carries the item link and title, plus secondTitle only for model code 831.
     * The exposure bean keeps only the module fields, the position and the header title as adName.
     */
    fun bindReportData(tabName: String, tabId: String, omsId: String, homeDataBean: HomeDataBean, itemBean: HomeItemDetail, index: Int?) {
        val clickReportBean = createReportBean(tabName, tabId, omsId, homeDataBean, index)
        clickReportBean.setReportEvent(UcSensorConstant.CLICK_REPORT_EVET)
        clickReportBean.setValue(UcSensorConstant.adUrl, itemBean.link)
        clickReportBean.setValue(UcSensorConstant.adName, itemBean.title)
        if (homeDataBean.modelCode == 831) {
            clickReportBean.setValue(UcSensorConstant.adTitle, itemBean.secondTitle)
        }
        val exposureReportBean = createReportBean(tabName, tabId, omsId, homeDataBean, index)
        exposureReportBean.setReportEvent(UcSensorConstant.EXPOSURE_REPORT_EVET)
        itemBean.clickReportBean = clickReportBean
        itemBean.exposureReportBean = exposureReportBean
    }

    /**
     * Every bean built in this class starts here, so each one carries dataReportChannel set to
     * true.
     */
    fun createSensorsBean(): SensorsBean {
        val reportBean = SensorsBean()
        reportBean.setValue("dataReportChannel", true)
        return reportBean
    }

    /**
     * Each store at position index gets three beans. The permission bean has the fixed module id
     * "02", no omsId and no position. The click and exposure beans share the module fields and
     * index, and only the click bean gets adUrl. A null storeList attaches nothing.
     */
    fun shopReportData(homeDataBean: UcHomeDataBean, tabName: String, tabId: String, omsId: String) {
        homeDataBean.storeList?.forEachIndexed { index, shopData ->
            val permissionReportDataBean = createSensorsBean()
            permissionReportDataBean.setValue(UcSensorConstant.page_nm, tabName)
            permissionReportDataBean.setValue(UcSensorConstant.page_id, tabId)
            permissionReportDataBean.setValue(UcSensorConstant.module_id, "02")
            permissionReportDataBean.setValue(UcSensorConstant.module_nm, "附近门店位置权限")
            permissionReportDataBean.setValue(UcSensorConstant.element_nm, "去开启")
            permissionReportDataBean.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            val clickReportDataBean = createReportBean(tabName, tabId, omsId, homeDataBean, index)
            clickReportDataBean.setValue(UcSensorConstant.adName, shopData.storeTypeName)
            clickReportDataBean.setValue(UcSensorConstant.adTitle, shopData.moreStoreButton)
            clickReportDataBean.setValue(UcSensorConstant.adUrl, shopData.storeInfo?.link)
            clickReportDataBean.setValue("store_code", shopData.storeInfo?.shopCode)
            clickReportDataBean.setReportEvent(UcSensorConstant.CLICK_REPORT_EVET)
            val exposureReportDataBean = createReportBean(tabName, tabId, omsId, homeDataBean, index)
            exposureReportDataBean.setValue(UcSensorConstant.adName, shopData.storeTypeName)
            exposureReportDataBean.setValue(UcSensorConstant.adTitle, shopData.moreStoreButton)
            exposureReportDataBean.setValue("store_code", shopData.storeInfo?.shopCode)
            exposureReportDataBean.setReportEvent(UcSensorConstant.EXPOSURE_REPORT_EVET)
            shopData.permissionReportBean = permissionReportDataBean
            shopData.clickReportBean = clickReportDataBean
            shopData.exposureReportBean = exposureReportDataBean
        }

    }

    /**
     * The login bean is set only when toolbarInfo is non-null. Each asset's bean uses that asset's
     * own code and name as element id and name, and all toolbar beans use CLICK_FUNC_EVET; no
     * exposure beans are built here.
     */
    fun toolbarReportData(tabName: String, tabId: String, omsId: String, toolBarData: ToolBarData) {
        toolBarData.toolbarInfo?.apply {
            loginReportBean = toolbarItemBean(tabName, tabId, omsId, "03", "登录入口").apply {
                this.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            }
        }
        toolBarData.toolbarInfo?.assetList?.forEach { asset ->
            asset.clickReportBean = toolbarItemBean(tabName, tabId, omsId, asset.code, asset.name).apply {
                this.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            }
        }
    }


}
