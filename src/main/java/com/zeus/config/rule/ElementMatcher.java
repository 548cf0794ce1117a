package com.zeus.config.rule;

/**
 * <p>元素值匹配</p>
 */
public interface ElementMatcher<T> {

    /**
     * True when the element's stored value satisfies target.
     */
    boolean matches(String elementValue, T target);
}
