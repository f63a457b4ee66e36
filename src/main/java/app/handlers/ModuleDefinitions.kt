/*
 * Registers app objects in a Koin Module, one group per kind, with each definition lambda passing
 * its work to DefinitionFactory using the matching constructor kind. viewModel entries supply
 * ViewModels. factory entries build a new object on every request, and single entries keep one
 * instance per container. Definitions resolve their dependencies by type, so the modules that
 * provide PrefsStore, LocationTracker, ContextHolder2, IntroBannerRepository and the two helper
 * factories must be loaded before any ViewModel that needs them is requested. Kinds 12 and higher
 * handle callbacks instead of a Module.
 */
package app.handlers

import androidx.activity.result.ActivityResult
import android.content.DialogInterface
import app.billing2.DebugServerViewModel
import app.billing2.UpdateCheckViewModel
import app.billing2.ContactsViewModel
import app.billing2.GoogleSignInViewModel
import app.billing2.HomeViewModel
import app.billing2.IntroBannerViewModel
import app.billing2.WebViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import app.auth.ContextHolder
import app.auth.ContextHolder2
import app.auth.GoogleSignInConfig
import app.auth.IntroBannerRepository
import app.auth.LocationTracker
import app.auth.PaymentUtils
import app.auth.PermissionModel
import app.prefs.PrefsStore

/**
 * For kinds 0 to 11, p1 must be a Module, or the cast throws; every kind returns Unit except kind
 * 15.
 */
class ModuleDefinitions(private val kind : Int) : Function1 <Any?, Any?> { override fun invoke(p1 : Any?) : Any? {
	when (kind) {
		0 -> {
			val module = p1 as Module
			// The second DefinitionFactory argument selects the constructor that runs, so it must
			// stay paired with the class named here. For example, kind 0 builds HomeViewModel.
			// Only ViewModel definitions are registered with viewModel. Plain helpers such as
			// ContextHolder in kind 2 are registered as factories.
			module.viewModel { DefinitionFactory(0, 0).invoke(this, it) as HomeViewModel }
			return Unit
		}
		1 -> {
			val module = p1 as Module
			module.viewModel { DefinitionFactory(0, 7).invoke(this, it) as WebViewModel }
			return Unit
		}
		2 -> {
			val module = p1 as Module
			// ContactsViewModel resolves ContextHolder from the factory on the next line, so each
			// ContactsViewModel gets its own new ContextHolder.
			module.viewModel { DefinitionFactory(0, 11).invoke(this, it) as ContactsViewModel }
			module.factory { DefinitionFactory(0, 12).invoke(this, it) as ContextHolder }
			return Unit
		}
		3 -> {
			val module = p1 as Module
			// single makes Koin build PrefsStore once and hand that same instance to every
			// definition that depends on it.
			module.single { DefinitionFactory(0, 5).invoke(this, it) as PrefsStore }
			return Unit
		}
		4 -> {
			val module = p1 as Module
			// GoogleSignInConfig is a factory, so each GoogleSignInViewModel gets a new config
			// built from the Android context.
			module.viewModel { DefinitionFactory(0, 9).invoke(this, it) as GoogleSignInViewModel }
			module.factory { DefinitionFactory(0, 10).invoke(this, it) as GoogleSignInConfig }
			return Unit
		}
		5 -> {
			val module = p1 as Module
			// DebugServerViewModel depends on PrefsStore, so the module from kind 3 must also be
			// loaded.
			module.viewModel { DefinitionFactory(0, 1).invoke(this, it) as DebugServerViewModel }
			return Unit
		}
		6 -> {
			val module = p1 as Module
			module.factory { DefinitionFactory(0, 6).invoke(this, it) as PaymentUtils }
			return Unit
		}
		7 -> {
			val module = p1 as Module
			// Because LocationTracker is single, every WebViewModel receives the same tracker
			// instance.
			module.single { DefinitionFactory(0, 3).invoke(this, it) as LocationTracker }
			return Unit
		}
		8 -> {
			val module = p1 as Module
			module.single { DefinitionFactory(0, 4).invoke(this, it) as IntroBannerRepository }
			return Unit
		}
		9 -> {
			val module = p1 as Module
			module.viewModel { DefinitionFactory(0, 13).invoke(this, it) as UpdateCheckViewModel }
			return Unit
		}
		10 -> {
			val module = p1 as Module
			// IntroBannerViewModel needs PrefsStore from kind 3 and IntroBannerRepository from
			// kind 8.
			module.viewModel { DefinitionFactory(0, 2).invoke(this, it) as IntroBannerViewModel }
			return Unit
		}
		11 -> {
			val module = p1 as Module
			// Single, so the one ContextHolder2 is shared by every WebViewModel that kind 1
			// creates.
			module.single { DefinitionFactory(0, 8).invoke(this, it) as ContextHolder2 }
			return Unit
		}
		12 -> {
			// Kinds 12, 13 and 14 only check that p1 is a Boolean, an ActivityResult or an Int,
			// then return Unit; any other type throws ClassCastException.
			p1 as Boolean
			"#Billing cancel is success : $p1"
			return Unit
		}
		13 -> {
			p1 as ActivityResult
			return Unit
		}
		14 -> {
			p1 as Int
			"counting : $p1"
			return Unit
		}
		// Kind 15 acts as a predicate: a null p1 gives true, and any other value gives false.
		15 -> return p1 == null
		16 -> {
			val value : DialogInterface = p1 as DialogInterface
			value.dismiss()
			return Unit
		}
		else -> {
			// Any unlisted kind, including negative ones, only checks that p1 is a
			// PermissionModel.
			p1 as PermissionModel
			return Unit
		}
	}
}}
