package com.zeus.analytics.entity;

/**
 * <p>支付事件</p>
 */
public class PayEvent {

    /**
     * 支付事件类型
     */
    public enum PayEventType {
        ORDER_ZEUS, // 向服务器下单
        ORDER_ZEUS_SUCCESS, // 下单成功
        ORDER_ZEUS_FAILED, // 下单失败
        CHECKOUT_ZEUS_FAILED, // 发起支付失败
        PAY_FAILED // 支付失败
    }

    private PayEventType payEvent; // 事件类型
    private String zeusOrderId; // 订单号
    private String gameOrderId; // 游戏订单号
    private String productName; // 商品名
    private String productId; // 商品ID
    private String productDesc; // 商品描述
    private int price; // 单价（元）
    private int buyNum; // 数量
    private String extraMessage; // 透传参数
    private String detail; // 失败详情

    public PayEventType getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(PayEventType payEvent) {
        this.payEvent = payEvent;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "PayEvent{" +
                "payEvent=" + payEvent +
                ", zeusOrderId='" + zeusOrderId + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", buyNum=" + buyNum +
                ", extraMessage='" + extraMessage + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
