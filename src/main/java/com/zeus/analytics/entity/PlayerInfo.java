package com.zeus.analytics.entity;

/**
 * <p>玩家信息，小于0表示未设置</p>
 */
public class PlayerInfo {

    private int level = -1; // 等级
    private int vip = -1; // vip等级

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "PlayerInfo{" +
                "level=" + level +
                ", vip=" + vip +
                '}';
    }
}
