/*
 * Implements a two-argument callback whose target and arguments are cast to types chosen by mode:
 * mode 0 recounts the checked contacts, mode 1 shuts the app down from a dialog, and modes 2 and
 * above locate the next delimiter in a character sequence. The delimiter modes return a Pair of
 * match index and match length, or null when nothing matches, so index plus length is the position
 * just after the match.
 */
package app.contacts

import android.content.DialogInterface
import kotlin.system.exitProcess
import mok.android.model.ContactsModel
import mok.android.ui.activity.contacts.ContactsActivity
import mok.android.ui.activity.debug.DebugSettingActivity

class ContactsFunctionHandler(val target: Any?, val mode: Int) : (Any?, Any?) -> Any? {
    override fun invoke(obj1: Any?, obj2: Any?): Any? {
        when (mode) {
            0 -> {
                val activity = target as ContactsActivity
                obj1 as ContactsModel
                // The casts on obj1 and obj2 only check types; their values play no part in the
                // count.
                obj2 as Int
                val viewModel = activity.viewModel
                val data = viewModel.contactsResult.value
                val models = data as Array<ContactsModel>?
                val length = if (models != null) {
                    val checked = ArrayList<ContactsModel>()
                    for (model in models) {
                        if (model.checkState == true) {
                            checked.add(model)
                        }
                    }
                    checked.toTypedArray().size
                } else {
                    -1
                }
                // A length of -1 marks a missing contactsResult, which leaves checkedCount
                // unchanged; an empty array still sets it to 0.
                if (length > -1) {
                    viewModel.checkedCount.setValue(length)
                }
                return Unit
            }
            1 -> {
                val activity = target as DebugSettingActivity
                val dialog = obj1 as DialogInterface
                obj2 as Int
                dialog.dismiss()
                activity.finishAffinity()
                // exitProcess never returns, so this branch needs no return value.
                exitProcess(0)
            }
            2 -> {
                val chars = target as CharArray
                val sequence = obj1 as CharSequence
                val start = obj2 as Int
                // Matches any single character of target at or after start, case-sensitively, so
                // the match length is always 1.
                val index = sequence.indexOfAny(chars, start, false)
                return if (index >= 0) Pair(index, 1) else null
            }
            else -> {
                val strings = target as List<String>
                val sequence = obj1 as CharSequence
                val start = obj2 as Int
                // Finds the first delimiter occurring at or after start, as (index, delimiter).
                var found: Pair<Int, String>? = null
                if (strings.size == 1) {
                    val s = strings.single()
                    val index = sequence.indexOf(s, start)
                    if (index >= 0) {
                        found = Pair(index, s)
                    }
                } else {
                    // The range runs up to sequence.length inclusive; an empty delimiter list
                    // never matches and gives null.
                    val range = start.coerceAtLeast(0)..sequence.length
                    if (sequence is String) {
                        for (index in range) {
                            // At each index the first delimiter in list order wins, so for "xab"
                            // from 0 the list ["ab", "a"] yields (1, 2) and ["a", "ab"] yields (1,
                            // 1).
                            val match = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                            if (match != null) {
                                found = Pair(index, match)
                                break
                            }
                        }
                    } else {
                        for (index in range) {
                            val match = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                            if (match != null) {
                                found = Pair(index, match)
                                break
                            }
                        }
                    }
                }
                return found?.let { Pair(it.first, it.second.length) }
            }
        }
    }
}
