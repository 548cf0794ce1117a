package com.zeus.config.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
