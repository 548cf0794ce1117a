package com.zeus.sdk.param;

/**
 * 支付参数（fastjson 序列化键：orderID、productId ...）
 */
public class PayParams {

    /**
     * fastjson takes keys from the getter names, so getOrderID gives "orderID" while getDevOrderId
     * gives "devOrderId". Renaming a getter or setter changes the key.
     */
    private String orderID;
    private String devOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Unset ints stay 0, which cannot be told apart from an explicit 0.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String extraMessage;
    private String extension;

    /**
     * The public no-argument constructor lets fastjson create instances when parsing.
     */
    public PayParams() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public void setDevOrderId(String devOrderId) {
        this.devOrderId = devOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
