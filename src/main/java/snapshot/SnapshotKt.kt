package snapshot

import block.Scope2
import runtime.Record
import runtime.SlotDefaults
import runtime.SlotStore

val EMPTY = CompactArray(0, longArrayOf(), emptyArray<Any?>())

// Three bits per slot, ten slots per int, starting after the lowest bit.
fun shiftLeftBySlot(value: Int, slot: Int): Int {
    // Slot 12 wraps to position 2: offset 2*3+1 = 7, so 1 shl 7 = 128.
    val offset = (slot % 10) * 3 + 1
    return value shl offset
}



public fun rememberObserverState(
    created: Int,
    rootExpense: Scope2,
    composer: SlotStore,
): ObserverState {
    var slot = composer.readSlot()
    // An empty slot means first use, so the new state is stored and later reads return it.
    if (slot === SlotDefaults.EMPTY) {
        slot = ObserverState(created, rootExpense, true)
        composer.writeSlot(slot)
    }
    val resultValue = slot as ObserverState
    // update
    if (resultValue.scope != rootExpense) {
        val previousState = resultValue.scope
        val shouldRemoveRecords = previousState == null
        resultValue.scope = rootExpense
        // Records are invalidated only when a previous scope existed and the state is still valid.
        if (!shouldRemoveRecords && resultValue.valid) {
            resultValue.record?.let { record ->
                record.observer?.invalidate(record, null)
                // Cleared after invalidating so a later scope change does not invalidate it again.
                resultValue.record = null
            }
            resultValue.records?.let { records ->
                for (i in records.indices) {
                    val recordI = records[i]
                    recordI.observer?.invalidate(recordI, null)
                }
                records.clear()
            }
        }
    }
    return resultValue
}


/**
 * True when this record is absent, no longer valid, or stands for the same anchor as [record].
 */
public fun Record?.isCompatible(record: Record): Boolean =
    this == null || (!isValid() || (this == record || this.anchor == record.anchor))
