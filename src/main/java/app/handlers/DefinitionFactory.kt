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
		0 -> {
			return HomeViewModel()
		}
		1 -> {
			val scope = param1 as Scope
			return DebugServerViewModel(
				scope.get(PrefsStore::class, null, null)
			)
		}
		2 -> {
			val scope = param1 as Scope
			return IntroBannerViewModel(
				scope.get(PrefsStore::class, null, null),
				scope.get(IntroBannerRepository::class, null, null)
			)
		}
		3 -> {
			val scope = param1 as Scope
			return LocationTracker(
				scope.androidContext()
			)
		}
		4 -> {
			val scope = param1 as Scope
			return IntroBannerRepository(
				scope.androidContext()
			)
		}
		5 -> {
			val scope = param1 as Scope
			val context = scope.androidContext()
			// Reuses the static instance if one already exists, so the Koin single and direct
			// readers of PrefsStore.instance share one object.
			if (PrefsStore.instance == null) {
				PrefsStore.instance = PrefsStore(
					context
				)
			}
			return PrefsStore.instance!!
		}
		6 -> {
			val scope = param1 as Scope
			scope.androidContext()
			return PaymentUtils()
		}
		7 -> {
			val scope = param1 as Scope
			// Resolves three dependencies from the scope. Each must be registered in a loaded
			// module, or resolution fails when this ViewModel is built.
			return WebViewModel(
				scope.get(PrefsStore::class, null, null),
				scope.get(LocationTracker::class, null, null),
				scope.get(ContextHolder2::class, null, null)
			)
		}
		8 -> {
			val scope = param1 as Scope
			return ContextHolder2(
				scope.androidContext()
			)
		}
		9 -> {
			val scope = param1 as Scope
			return GoogleSignInViewModel(
				scope.get(GoogleSignInConfig::class, null, null)
			)
		}
		10 -> {
			val scope = param1 as Scope
			return GoogleSignInConfig(
				scope.androidContext()
			)
		}
		11 -> {
			val scope = param1 as Scope
			return ContactsViewModel(
				scope.get(ContextHolder::class, null, null)
			)
		}
		12 -> {
			val scope = param1 as Scope
			return ContextHolder(
				scope.androidContext()
			)
		}
		13 -> {
			return UpdateCheckViewModel()
		}
		14 -> {
			param1 as Boolean
			param2 as String
			return Unit
		}
		15 -> {
			param1 as Boolean
			param2 as String
			return Unit
		}
		16 -> {
			val dialog = param1 as DialogInterface
			dialog.dismiss()
			return Unit
		}
		17 -> {
			val dialog = param1 as DialogInterface
			dialog.dismiss()
			return Unit
		}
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
