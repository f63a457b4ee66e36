/*
 * Copies the source, count and payload of an AnalyticsEvent into typed final fields. A cast throws
 * ClassCastException if an event field holds another type, while null values pass through.
 */
package app.core2;

import analytics.AnalyticsEvent;

public final class ResultHolder {
    public final ResultSource source;
    public final Integer count;
    public final ResultPayload payload;

    public ResultHolder(AnalyticsEvent analyticsEvent) {
        this.source = (ResultSource) analyticsEvent.source;
        this.count = (Integer) analyticsEvent.count;
        this.payload = (ResultPayload) analyticsEvent.payload;
    }
}
