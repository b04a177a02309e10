package com.platform.usercenter.store.me.utils

import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.bean.UserDataBean

object UcMeReportUtil {

    /**
     * 组装神策上报的基础数据对象
     * @return SensorsBean
     */
    private fun createSensorsBean(): SensorsBean {
        // Every report bean built here starts with dataReportChannel set to true.
        return SensorsBean().apply {
            setValue("dataReportChannel", true)
        }
    }

    /**
     * 绑定事件所需上报的相关数据至各自声明的实体类 - 跑马灯
     * @param list List<Any>
     * @param pageNm String
     * @param pageId String
     * @param omsId String
     */
    private fun bindLanternDataReport(list: List<Any>, pageNm: String, pageId: String, omsId: String) {
        // Items that are not LanternData are skipped. Each detail gets separate click and exposure
        // beans with identical fields. They differ only in the event, and the detail index is the
        // adPosition.
        list.forEach {
            it.takeIf { item -> item is LanternData }?.let {
                val data = (it as LanternData)
                //点击上报
                for (position in 0 until data.details.size) {
                    // Beans are assigned, not merged, so binding again replaces the earlier ones.
                    data.details[position].clickReportBean = lanternCommBean(pageId, pageNm, data.title, data.modelCode, data.id, data.seq, omsId, position, data.details[position].title).also { bean ->
                        bean.setReportEvent(UcSensorConstant.CLICK_REPORT_EVET)
                    }
                    //曝光上报
                    data.details[position].exposureReportBean = lanternCommBean(pageId, pageNm, data.title, data.modelCode, data.id, data.seq, omsId,  position, data.details[position].title).also { bean ->
                        bean.setReportEvent(UcSensorConstant.EXPOSURE_REPORT_EVET)
                    }
                }
            }
        }
    }

    /**
     * 绑定事件所需上报的相关数据至各自声明的实体类 - 顶部工具栏
     * @param bean UserDataBean
     * @param pageNm String
     * @param pageId String
     * @param omsId String
     */
    private fun bindUserDataReport(bean: UserDataBean, pageNm: String, pageId: String, omsId: String) {
        // Entrance items report their sort as the element id under module "1". Asset items and the
        // identity code report their code under module "3" with the asset module name.
        bean.entranceList.forEach {
            //点击上报
            it.clickReportBean = toolbarCommBean(pageNm, pageId, omsId,  it.sort.toString(), it.name, "1", "顶部工具栏模块").also { reportBean ->
                reportBean.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            }
        }

        bean.assetList.forEach {
            //点击上报
            it.clickReportBean = toolbarCommBean(pageNm, pageId, omsId, it.code, it.name, "3", "个人资产模块").also { reportBean ->
                reportBean.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            }
        }

        bean.identityCodeVO.apply {
            //点击上报
            this.clickReportBean = toolbarCommBean(pageNm, pageId, omsId, this.code, this.name, "3", "个人资产模块").also { reportBean ->
                reportBean.setReportEvent(UcSensorConstant.CLICK_FUNC_EVET)
            }
        }
    }

    /**
     * 跑马灯公共上报内容
     * @param pageId String
     * @param pageNm String
     * @param moduleNm String
     * @param moduleCode Int
     * @param moduleId String
     * @param weight Int
     * @param code String
     * @param adPosition Int
     * @param adName String
     * @return SensorsBean
     */
    private fun lanternCommBean(pageId: String, pageNm: String, moduleNm: String, moduleCode: Int, moduleId: String, weight: Int, code: String, adPosition: Int, adName: String): SensorsBean {
        return createSensorsBean().apply {
            setValue(UcSensorConstant.page_id, pageId)
            setValue(UcSensorConstant.page_nm, pageNm)
            setValue(UcSensorConstant.module_nm, moduleNm)
            setValue(UcSensorConstant.module_code, moduleCode)
            setValue(UcSensorConstant.module_id, moduleId)
            setValue(UcSensorConstant.weight, weight)
            setValue(UcSensorConstant.code, code)
            setValue(UcSensorConstant.adPosition, adPosition)
            setValue(UcSensorConstant.adName, adName)
            setValue("tempUrl", UcSensorConstant.reportUrl)
        }
    }

    /**
     * 顶部工具栏、个人资产栏及身份码公共上报内容
     * @param pageNm String
     * @param pageId String
     * @param omsId String
     * @param elementId String
     * @param elementNm String
     * @param moduleId String
     * @param moduleNm String
     * @return SensorsBean
     */
    private fun toolbarCommBean(pageNm: String, pageId: String, omsId: String, elementId: String, elementNm: String, moduleId: String, moduleNm: String): SensorsBean {
        // Unlike lanternCommBean, this bean carries no module_code, weight or ad fields. In both
        // builders omsId ends up under the code key.
        return createSensorsBean().apply {
            setValue(UcSensorConstant.page_nm, pageNm)
            setValue(UcSensorConstant.page_id, pageId)
            setValue(UcSensorConstant.code, omsId)
            setValue(UcSensorConstant.module_id, moduleId)
            setValue(UcSensorConstant.module_nm, moduleNm)
            setValue(UcSensorConstant.element_id, elementId)
            setValue(UcSensorConstant.element_nm, elementNm)
            setValue("tempUrl", UcSensorConstant.reportUrl)
        }
    }

    /**
     * 绑定事件所需上报的相关数据至各自声明的实体类
     * @param tabName String
     * @param tabId String
     * @param omsId String
     * @param dataBean Any
     */
    fun bindReportData(tabName: String, tabId: String, omsId: String, dataBean: Any) {
        // dataBean is handled only as a UserDataBean or a List; any other type binds nothing. The
        // List cast is unchecked, and non-LanternData elements are dropped in
        // bindLanternDataReport.
        dataBean.takeIf {
            it is UserDataBean
        }?.let {
            bindUserDataReport(it as UserDataBean, tabName, tabId, omsId)
        }
        dataBean.takeIf {
            it is List<*>
        }?.let {
            bindLanternDataReport(it as List<Any>, tabName, tabId, omsId)
        }

    }
}
