package com.evvavik.pay.bean;

/**
 * An order as the server answers it: the pre-order carries the product and its prices (price in
 * fen, hkPrice in HK$); the order adds its id, pay way and that way's pay parameters.
 */
public class PreOrderInfo {
    private String productId;
    private int price;
    private String hkPrice;
    private String orderId;
    private String payWay;
    // WeChat pay parameters
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    // Alipay order string
    private String orderInfo;

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public String getHkPrice() {
        return hkPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
