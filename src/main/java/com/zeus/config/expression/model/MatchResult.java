package com.zeus.config.expression.model;

/**
 * <p>条件匹配结果</p>
 */
public class MatchResult {

    public boolean matched;

    public String value;

    public MatchResult() {
    }
}
