package com.zeus.config.entity;

import java.util.List;

/**
 * 远程配置项：{"key":..., "value":..., "conditions":[{"exp":..., "value":...}]}
 */
public class ConfigInfo {

    /**
     * Map key in ZeusConfig after parsing; a later item with the same key replaces an earlier one.
     */
    private String key;
    private String value;
    private List<Condition> conditions;

    public ConfigInfo() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    /**
     * One conditional override: exp holds the rule text, and value is returned when that rule
     * matches.
     */
    public static class Condition {

        private String exp;
        private String value;

        public Condition() {
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
