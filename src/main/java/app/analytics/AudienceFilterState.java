/*
 * Accumulates audience filter results for one app id and turns them into a result object.
 * applyResult folds each EventData into two bit sets and two maps keyed by filter id: the latest
 * event time per filter, and a list of sequence times per filter. Both times are stored as the
 * millisecond value divided by 1000. buildResult reads that state into a z1_2 built through p4_2
 * builders. The first constructor starts empty. The second restores earlier state and sets
 * initialValue to false.
 */
package app.analytics;

import collection.BaseIndexedMap;
import collection.IndexedMap;
import com.google.android.gms.internal.measurement.b2_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.o2_2;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.q2_2;
import com.google.android.gms.internal.measurement.z1_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public final class AudienceFilterState {
    public final MeasurementContext parent;
    public final String appId;
    /**
     * True for a fresh state and false for a restored one; buildResult copies it into the result
     * through z1_2.x.
     */
    public final boolean initialValue;
    public final BitSet eventBits;
    public final BitSet propertyBits;
    /**
     * Filter id to a Long time in seconds; applyResult only ever replaces an entry with a larger
     * value.
     */
    public final IndexedMap timestampsByFilter;
    /**
     * Filter id to a list of Long times in seconds; buildResult sorts each list in place.
     */
    public final IndexedMap valuesByFilter;
    /**
     * Set only by the restoring constructor; buildResult attaches it when it is non-null.
     */
    public o2_2 previousResult;

    public AudienceFilterState(MeasurementContext parent, String appId) {
        this.parent = parent;
        this.appId = appId;
        this.initialValue = true;
        this.eventBits = new BitSet();
        this.propertyBits = new BitSet();
        this.timestampsByFilter = new IndexedMap(0);
        this.valuesByFilter = new IndexedMap(0);
    }

    /**
     * Builds an o2_2 from the bit sets and both maps, then wraps it in a z1_2 together with the
     * filter id, initialValue and any previous result. The stored lists are sorted as a side
     * effect.
     */
    public final z1_2 buildResult(int filterId) {
        p4_2 resultBuilder = z1_2.r();
        resultBuilder.e();
        z1_2.u((z1_2) resultBuilder.b, filterId);
        resultBuilder.e();
        z1_2.x((z1_2) resultBuilder.b, this.initialValue);

        o2_2 prevResult = this.previousResult;
        if (prevResult != null) {
            resultBuilder.e();
            z1_2.w((z1_2) resultBuilder.b, prevResult);
        }

        p4_2 audienceResultBuilder = o2_2.u();
        ArrayList sEventBits = BitSetUtils.bitSetToList(this.eventBits);
        audienceResultBuilder.e();
        o2_2.C((o2_2) audienceResultBuilder.b, sEventBits);

        ArrayList sPropertyBits = BitSetUtils.bitSetToList(this.propertyBits);
        audienceResultBuilder.e();
        o2_2.A((o2_2) audienceResultBuilder.b, sPropertyBits);

        IndexedMap map = this.timestampsByFilter;
        ArrayList eventListBuilder;
        // The restoring constructor passes this map through unchecked, so it can be null; in that
        // case the timestamp list is left unset.
        if (map == null) {
            eventListBuilder = null;
        } else {
            eventListBuilder = new ArrayList(map.size);
            for (Integer key : (Iterable<Integer>) map.keySet()) {
                int keyVal = key;
                Long value = (Long) map.get(key);
                // Keys whose value is null are skipped rather than written as empty entries.
                if (value != null) {
                    p4_2 timestampBuilder = b2_2.s();
                    timestampBuilder.e();
                    b2_2.t((b2_2) timestampBuilder.b, keyVal);
                    long tsValue = value;
                    timestampBuilder.e();
                    b2_2.u((b2_2) timestampBuilder.b, tsValue);
                    eventListBuilder.add((b2_2) timestampBuilder.c());
                }
            }
        }
        if (eventListBuilder != null) {
            audienceResultBuilder.e();
            o2_2.E((o2_2) audienceResultBuilder.b, eventListBuilder);
        }

        IndexedMap valuesMap = this.valuesByFilter;
        List valuesList;
        if (valuesMap == null) {
            valuesList = Collections.emptyList();
        } else {
            ArrayList extrasList = new ArrayList(valuesMap.size);
            for (Integer key : (Iterable<Integer>) valuesMap.keySet()) {
                p4_2 entryBuilder = q2_2.t();
                int keyVal = key;
                entryBuilder.e();
                q2_2.v((q2_2) entryBuilder.b, keyVal);
                List timestamps = (List) valuesMap.get(key);
                if (timestamps != null) {
                    // Sorting mutates the stored list, so [30, 10] stays as [10, 30] after the
                    // call.
                    Collections.sort(timestamps);
                    entryBuilder.e();
                    q2_2.w((q2_2) entryBuilder.b, timestamps);
                }
                // An entry is added for every key, even one with a null list, so each filter id
                // still appears.
                extrasList.add((q2_2) entryBuilder.c());
            }
            valuesList = extrasList;
        }

        audienceResultBuilder.e();
        o2_2.G((o2_2) audienceResultBuilder.b, valuesList);
        resultBuilder.e();
        z1_2.v((z1_2) resultBuilder.b, (o2_2) audienceResultBuilder.c());
        return (z1_2) resultBuilder.c();
    }

    /**
     * The filter id comes from the filter object and depends on kind. The nullable fields of
     * result then decide which parts of the state change.
     */
    public final void applyResult(EventData result) {
        AppContext context = (AppContext) parent.context;
        int filterId;

        switch (result.kind) {
            case 0: {
                filterId = ((h1_2) result.filter).r();
                break;
            }
            default: {
                filterId = ((o1_2) result.filter).q();
                break;
            }
        }

        // Any non-null matchResult sets the property bit, whatever its value, and this path never
        // clears it.
        if (result.matchResult != null) {
            this.propertyBits.set(filterId, true);
        }

        Boolean resultValue = result.filterResult;
        if (resultValue != null) {
            // The bit takes the Boolean's value, so a false result clears a bit set by an earlier
            // event.
            this.eventBits.set(filterId, resultValue.booleanValue());
        }

        if (result.eventTimestamp != null) {
            Integer filterIdInt = filterId;
            BaseIndexedMap timestamps = this.timestampsByFilter;
            Long currentTs = (Long) timestamps.get(filterIdInt);
            // Converts to seconds by integer division, so 1500 becomes 1.
            long newTs = result.eventTimestamp / 1000L;

            // Keeps the larger time: with 5 stored, a new 3 leaves 5 and a new 7 replaces it.
            if (currentTs == null || newTs > currentTs) {
                timestamps.put(filterIdInt, newTs);
            }
        }

        if (result.sequenceTimestamp != null) {
            Integer filterKey = filterId;
            BaseIndexedMap values = this.valuesByFilter;

            List targetList = (List) values.get(filterKey);
            // The list is created and stored on first use, so later calls add to the same
            // instance.
            if (targetList == null) {
                targetList = new ArrayList();
                values.put(filterKey, targetList);
            }

            // Property filters keep only the latest value
            boolean clearOnValue;
            switch (result.kind) {
                case 0:
                    clearOnValue = false;
                    break;
                default:
                    clearOnValue = true;
                    break;
            }
            if (clearOnValue) {
                targetList.clear();
            }

            d7_2.a();
            LoaderThread loader = context.loaderThread;
            FlagCache flag = Constants.FILTER_VALUE_DEDUP;
            String appId = this.appId;

            // With the flag on, kind 0 clears the list when C() on the filter returns true.
            if (loader.isEnabled(appId, flag)) {
                boolean clearForEvent;
                switch (result.kind) {
                    case 0:
                        clearForEvent = ((h1_2) result.filter).C();
                        break;
                    default:
                        clearForEvent = false;
                        break;
                }
                if (clearForEvent) {
                    targetList.clear();
                }
            }

            d7_2.a();
            // With the flag on, a value already present is not added again: 2000 ms gives 2, which
            // is skipped if 2 is already in the list. With the flag off, duplicates are added.
            if (context.loaderThread.isEnabled(appId, flag)) {
                Long value = result.sequenceTimestamp / 1000L;
                if (!targetList.contains(value)) {
                    targetList.add(value);
                    return;
                }
            } else {
                targetList.add(Long.valueOf(result.sequenceTimestamp.longValue() / 1000L));
            }
        }
    }

    /**
     * Restores state from an earlier run. Each single Long in latestValues becomes a one-element
     * list, because applyResult and buildResult work with lists.
     */
    public AudienceFilterState(MeasurementContext parent, String appId, o2_2 previousResult, BitSet eventBits,
            BitSet propertyBits, IndexedMap timestampsByFilter, IndexedMap latestValues) {
        this.parent = parent;
        this.appId = appId;
        this.eventBits = eventBits;
        this.propertyBits = propertyBits;
        this.timestampsByFilter = timestampsByFilter;
        this.valuesByFilter = new IndexedMap(0);
        for (Integer key : (Iterable<Integer>) latestValues.keySet()) {
            ArrayList values = new ArrayList();
            values.add((Long) latestValues.get(key));
            this.valuesByFilter.put(key, values);
        }
        this.initialValue = false;
        this.previousResult = previousResult;
    }
}
