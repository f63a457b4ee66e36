package checkbox

/** How an AppCheckbox takes taps: on its box alone, or not at all (shown only). */
enum class CheckboxStyle { Default, ReadOnly }
