package com.heytap.store.business.component.entity;

import java.util.ArrayList;

/**
 * One reserve (subscribe) button of a hot zone or product card: its SKUs, texts, colours, count
 * and where it jumps. Public fields with bean accessors, as callers use both.
 */
public class OStoreReserveComponentEntity {
    public int skuId;
    public String goodsSpuId = "";
    public int originalPosition;
    public float startX;
    public float startY;
    public String btnBackGroundColor = "";
    public String btnColor = "";
    public String btnContent = "";
    public String reservedBtnContent = "";
    public String reserveCountTextColor = "";
    public boolean reserve;
    public long reserveCount;
    public boolean showReserverCountText;
    public boolean reserveSuccessJumpEnable;
    public String reserveSuccessJumpUrl = "";
    public String subscribeSuccessfulRemindText = "";
    public boolean jumpEnable;
    public String jumpUrl = "";
    public ArrayList<OStoreReserveSkuEntity> skuInfoList;
    public OStoreReserverReportEntity reportEntity;

    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public float getStartX() { return startX; }
    public void setStartX(float startX) { this.startX = startX; }
    public float getStartY() { return startY; }
    public void setStartY(float startY) { this.startY = startY; }
    public String getBtnContent() { return btnContent; }
    public void setBtnContent(String btnContent) { this.btnContent = btnContent == null ? "" : btnContent; }
    public boolean isReserve() { return reserve; }
    public void setReserve(boolean reserve) { this.reserve = reserve; }
    public long getReserveCount() { return reserveCount; }
    public void setReserveCount(long reserveCount) { this.reserveCount = reserveCount; }
    public boolean isShowReserverCountText() { return showReserverCountText; }
    public void setShowReserverCountText(boolean show) { this.showReserverCountText = show; }
    public boolean isReserveSuccessJumpEnable() { return reserveSuccessJumpEnable; }
    public void setReserveSuccessJumpEnable(boolean enable) { this.reserveSuccessJumpEnable = enable; }
    public boolean isJumpEnable() { return jumpEnable; }
    public void setJumpEnable(boolean jumpEnable) { this.jumpEnable = jumpEnable; }
}
