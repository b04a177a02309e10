package com.heytap.store.payment.strategy;

/** The payment methods: the code the server and the pages use, and the name reports show. */
public enum PayType {
    ALI_PAY("alipay", "支付宝"),
    WECHAT_PAY("wxpay", "微信支付"),
    HUABEI_PAY("huabei", "花呗分期"),
    HUABEI_BFQ_PAY("huabeibfq", "花呗"),
    GROUP_PAY("grouppay", "企业支付"),
    CCBBANK_PAY("ccbbank", "建设银行"),
    UNIONPAY_OPPO_PAY("unionpay", "银联支付"),
    UNIONPAY_YSF_PAY("ysfpay", "银联云闪付"),
    HEYTAP_FQ_PAY("heytapfq", "分期支付"),
    UP_PAY("uppay", "云闪付");

    private final String payMethod;
    private final String aliasName;

    PayType(String payMethod, String aliasName) {
        this.payMethod = payMethod;
        this.aliasName = aliasName;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getAliasName() {
        return aliasName;
    }
}
