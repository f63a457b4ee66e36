// Out of the build: the library kinds R8 merged into DefinitionFactory (18 the composable restart, 19 and else the coroutine-context folds) and their constructor, as the first commit had them; no app caller uses them, and they need obfuscated library types (n0.q_2, jb.e7_2, th.*).
package app.handlers

import android.content.DialogInterface
import app.billing2.DebugServerViewModel
import app.billing2.GoogleSignInViewModel
import app.billing2.HomeViewModel
import app.billing2.IntroBannerViewModel
import app.billing2.UpdateCheckViewModel
import app.billing2.ContactsViewModel
import app.billing2.WebViewModel
import jb.e7_2
import n0.q_2
import n0.r_2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import th.b_2
import th.d_2
import th.e_2
import th.f_2
import th.h_2
import th.i_2
import app.auth.ContextHolder
import app.auth.ContextHolder2
import app.auth.GoogleSignInConfig
import app.auth.IntroBannerRepository
import app.auth.LocationTracker
import app.auth.PaymentUtils
import app.prefs.PrefsStore

/**
 * Kinds 0 to 13 construct the classes that ModuleDefinitions registers. The remaining kinds handle
 * callbacks and folds.
 */
class DefinitionFactory(marker : Byte, private val kind : Int) : Function2 <Any?, Any?, Any?> {

	// This constructor always selects the composable restart variant.
	constructor(value : Int) : this(0, 18)

	override fun invoke(param1 : Any?, param2 : Any?) : Any? {
	when (kind) {
		// kinds 0 to 17 (the Koin constructions and the callbacks) stand in DefinitionFactory.kt, which is built.
		18 -> {
			val composer = param1 as q_2
			e7_2.a(r_2.O(1), composer)
			return Unit
		}
		19 -> {
			val acc = param1 as String
			val element = param2 as f_2
			// Joins the elements with ", ". With acc "" and element a the result is "a", and a
			// later b gives "a, b".
			return if (acc.length == 0) element.toString() else "$acc, $element"
		}
		else -> {
			val acc = param1 as h_2
			val element = param2 as f_2
			var result : h_2 = element
			// The element is combined with the remainder that acc.C(element.key) returns. If that
			// remainder is i_2.a, element alone is the result.
			val remaining = acc.C(element.key)
			if (remaining !== i_2.a) {
				val interceptor = remaining.p(d_2.a) as e_2?
				if (interceptor == null) {
					result = b_2(element, remaining)
				} else {
					val rest = remaining.C(d_2.a)
					if (rest === i_2.a) {
						result = b_2(interceptor, result)
					} else {
						// When the remainder holds a d_2.a entry, that e_2 becomes the outermost
						// b_2 and wraps element and rest, so element never ends up outside it.
						result = b_2(interceptor, b_2(element, rest))
					}
				}
			}
			return result
		}
	}
}}
