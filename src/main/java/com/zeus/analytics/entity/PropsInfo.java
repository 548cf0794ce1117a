package com.zeus.analytics.entity;

/**
 * <p>道具信息，数量为正表示获得，为负表示消耗</p>
 */
public class PropsInfo {

    private String propsId; // 道具ID
    private String propsName; // 道具名
    private int propsNum; // 变化数量

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public int getPropsNum() {
        return propsNum;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }

    @Override
    public String toString() {
        return "PropsInfo{" +
                "propsId='" + propsId + '\'' +
                ", propsName='" + propsName + '\'' +
                ", propsNum=" + propsNum +
                '}';
    }
}
