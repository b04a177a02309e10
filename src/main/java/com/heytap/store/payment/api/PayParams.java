/*
 * A serializable carrier for one payment, filled by the pay service and read by the strategies.
 * Apart from its accessors, it gives a Huabei check on the method code and builds the request map
 * for mini-program prepay. Neither of these reads amount, firstPrice, installment or the
 * recommendation fields.
 */
package com.heytap.store.payment.api;

import com.heytap.store.payment.strategy.PayType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One order's payment: its serial, method, the server's pay message and the instalment chosen. */
public class PayParams implements Serializable {
    private String serial;
    private String payMethod;
    private String payMsg;
    private double amount;
    private double firstPrice;
    private String installment;
    private String qiShu;
    /**
     * Kept as a string; the pay service converts its int argument, for example 2 becomes "2".
     */
    private String fqType;
    private boolean free;
    private List<String> recommendPayMethods;
    /**
     * Boxed, so it can be null when no value was set, unlike free.
     */
    private Boolean onlyOne;
    private String lastRecommendPayMethod;

    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getPayMethod() { return payMethod; }
    public void setPayMethod(String payMethod) { this.payMethod = payMethod; }
    public String getPayMsg() { return payMsg; }
    public void setPayMsg(String payMsg) { this.payMsg = payMsg; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getFirstPrice() { return firstPrice; }
    public void setFirstPrice(double firstPrice) { this.firstPrice = firstPrice; }
    public String getInstallment() { return installment; }
    public void setInstallment(String installment) { this.installment = installment; }
    public String getQiShu() { return qiShu; }
    public void setQiShu(String qiShu) { this.qiShu = qiShu; }
    public String getFqType() { return fqType; }
    public void setFqType(String fqType) { this.fqType = fqType; }
    public boolean getFree() { return free; }
    public void setFree(boolean free) { this.free = free; }
    public List<String> getRecommendPayMethods() { return recommendPayMethods; }
    public void setRecommendPayMethods(List<String> recommendPayMethods) { this.recommendPayMethods = recommendPayMethods; }
    public Boolean getOnlyOne() { return onlyOne; }
    public void setOnlyOne(Boolean onlyOne) { this.onlyOne = onlyOne; }
    public String getLastRecommendPayMethod() { return lastRecommendPayMethod; }
    public void setLastRecommendPayMethod(String lastRecommendPayMethod) { this.lastRecommendPayMethod = lastRecommendPayMethod; }

    /** Huabei (Alipay credit) payments. */
    public boolean isHBPay() {
        // equals is called on the constant, so a null payMethod gives false instead of throwing.
        return PayType.HUABEI_PAY.getPayMethod().equals(payMethod) || PayType.HUABEI_BFQ_PAY.getPayMethod().equals(payMethod);
    }

    /** The prepay request for paying through the WeChat mini-program. */
    public Map<String, Object> toWebMiniPryMap() {
        // Null serial or method becomes "", and payChannel is always "miniprogram". For example,
        // qiShu "6" with a null fqType adds qiShu "6" and fqType "" for five keys, while a null or
        // empty qiShu leaves three keys.
        Map<String, Object> map = new HashMap<>();
        map.put("serial", serial == null ? "" : serial);
        map.put("paymentCode", payMethod == null ? "" : payMethod);
        map.put("payChannel", "miniprogram");
        if (qiShu != null && !qiShu.isEmpty()) {
            map.put("qiShu", qiShu);
            map.put("fqType", fqType == null ? "" : fqType);
        }
        return map;
    }
}
