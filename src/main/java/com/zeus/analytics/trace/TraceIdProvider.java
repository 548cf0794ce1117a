package com.zeus.analytics.trace;

/**
 * <p>trace id 提供者</p>
 */
public interface TraceIdProvider {

    /**
     * Single method; implementations may compute the trace id on each call.
     */
    String getTraceId();
}
