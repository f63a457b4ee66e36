/*
 * Builds one object or handles one callback, chosen by the kind fixed at construction.
 * ModuleDefinitions registers Koin definitions whose lambdas call invoke with the Koin Scope as
 * param1 and the definition parameters as param2. Constructor kinds read param1 as a Scope and
 * resolve their dependencies through scope.get, so each dependency must also be registered;
 * PrefsStore, for example, comes from kind 5 through ModuleDefinitions kind 3. Callback kinds
 * ignore any Scope and only cast param1 or dismiss it.
 */
package app.handlers

import android.content.DialogInterface
import app.billing2.DebugServerViewModel
import app.billing2.GoogleSignInViewModel
import app.billing2.HomeViewModel
import app.billing2.IntroBannerViewModel
import app.billing2.UpdateCheckViewModel
import app.billing2.ContactsViewModel
import app.billing2.WebViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import app.auth.ContextHolder
import app.auth.ContextHolder2
import app.auth.GoogleSignInConfig
import app.auth.IntroBannerRepository
import app.auth.LocationTracker
import app.auth.PaymentUtils
import app.prefs.PrefsStore

/**
 * Kinds 0 to 13 construct the classes that ModuleDefinitions registers. The remaining kinds handle
 * callbacks.
 */
class DefinitionFactory(marker : Byte, private val kind : Int) : Function2 <Any?, Any?, Any?> {

	/**
	 * A param1 or param2 of the wrong type throws ClassCastException at its cast; the result is
	 * either the built object or Unit.
	 */
	override fun invoke(param1 : Any?, param2 : Any?) : Any? {
	when (kind) {
		0 -> {
			return HomeViewModel()
		}
		1 -> {
			// DebugServerViewModel gets PrefsStore from the single definition, so it shares the
			// app-wide store instance.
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
			// If AppConfig.getMainUrl has already created PrefsStore.instance, that instance is
			// reused, so both paths read and write one store; otherwise it is created here and
			// saved back.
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
			// All three dependencies are single definitions (ModuleDefinitions kinds 3, 7 and 11),
			// so every WebViewModel shares one PrefsStore, one LocationTracker and one
			// ContextHolder2.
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
			// Kinds 14 and 15 only check that they got a Boolean and a String, then return Unit.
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
			(param1 as DialogInterface).dismiss()
			return Unit
		}
		else -> {
			(param1 as DialogInterface).dismiss()
			return Unit
		}
	}
}}
