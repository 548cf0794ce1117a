package com.zeus.config.parser;

import java.util.List;

public interface RuleParser<T> {

    /**
     * Turns one condition string into a list of T.
     */
    List<T> parse(String condition);
}
