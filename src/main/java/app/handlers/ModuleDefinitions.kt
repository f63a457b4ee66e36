@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import app.auth.ContextHolder
import app.auth.ContextHolder2
import app.auth.GoogleSignInConfig
import app.auth.IntroBannerRepository
import app.auth.LocationTracker
import app.auth.PaymentUtils
import app.auth.PermissionModel
import app.prefs.PrefsStore

/**
 * Each kind either adds Koin definitions to the Module it is given or handles a callback value.
 * Kinds 0 to 11 always return Unit after registering.
 */
class ModuleDefinitions(private val kind : Int) : Function1 <Any?, Any?> { override fun invoke(p1 : Any?) : Any? {
	when (kind) {
		0 -> {
			val module = p1 as Module
			// The second DefinitionFactory argument selects the constructor that runs, so it must
			// stay paired with the class named here. For example, kind 0 builds HomeViewModel.
			val definition = BeanDefinition<Any?>(
				module.rootScope,
				HomeViewModel::class,
				null,
				DefinitionFactory(0, 0),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(definition)
			// Only ViewModel definitions get this flag. Plain helpers such as ContextHolder in
			// kind 2 are registered without it.
			definition.setIsViewModel()
			return Unit
		}
		1 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				WebViewModel::class,
				null,
				DefinitionFactory(0, 7),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d)
			d.setIsViewModel()
			return Unit
		}
		2 -> {
			val module = p1 as Module
			val d1 = BeanDefinition<Any?>(
				module.rootScope,
				ContactsViewModel::class,
				null,
				DefinitionFactory(0, 11),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d1)
			d1.setIsViewModel()
			// ContactsViewModel resolves ContextHolder when it is created, so both are registered
			// in this same kind.
			val d2 = BeanDefinition<Any?>(
				module.rootScope,
				ContextHolder::class,
				null,
				DefinitionFactory(0, 12),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d2)
			return Unit
		}
		3 -> {
			val module = p1 as Module
			// Kind.Single makes Koin build PrefsStore once and hand that same instance to every
			// definition that depends on it.
			val single = BeanDefinition<Any?>(
				module.rootScope,
				PrefsStore::class,
				null,
				DefinitionFactory(0, 5), Kind.Single,
				emptyList(),
				module.makeOptions(false, false)
			)
			module.definitions.addDefinition(single)
			return Unit
		}
		4 -> {
			val module = p1 as Module
			val d1 = BeanDefinition<Any?>(
				module.rootScope,
				GoogleSignInViewModel::class,
				null,
				DefinitionFactory(0, 9),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d1)
			d1.setIsViewModel()
			// GoogleSignInViewModel resolves GoogleSignInConfig from the same scope, so the two
			// are added together.
			val d2 = BeanDefinition<Any?>(
				module.rootScope,
				GoogleSignInConfig::class,
				null,
				DefinitionFactory(0, 10),
				Kind.Factory, emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d2)
			return Unit
		}
		5 -> {
			val module = p1 as Module
			val d1 = BeanDefinition<Any?>(
				module.rootScope,
				DebugServerViewModel::class,
				null,
				DefinitionFactory(0, 1),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d1)
			d1.setIsViewModel()
			return Unit
		}
		6 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				PaymentUtils::class,
				null,
				DefinitionFactory(0, 6),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d)
			return Unit
		}
		7 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				LocationTracker::class,
				null,
				DefinitionFactory(0, 3),
				Kind.Single,
				emptyList(),
				module.makeOptions(false, false)
			)
			module.definitions.addDefinition(d)
			return Unit
		}
		8 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				IntroBannerRepository::class,
				null,
				DefinitionFactory(0, 4),
				Kind.Single, emptyList(),
				module.makeOptions(false, false)
			)
			module.definitions.addDefinition(d)
			return Unit
		}
		9 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				UpdateCheckViewModel::class,
				null,
				DefinitionFactory(0, 13),
				Kind.Factory, emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d)
			d.setIsViewModel()
			return Unit
		}
		10 -> {
			val module = p1 as Module
			val d = BeanDefinition<Any?>(
				module.rootScope,
				IntroBannerViewModel::class,
				null,
				DefinitionFactory(0, 2),
				Kind.Factory,
				emptyList(),
				module.makeOptions(false)
			)
			module.definitions.addDefinition(d)
			d.setIsViewModel()
			return Unit
		}
		11 -> {
			val module = p1 as Module
			val d1 = BeanDefinition<Any?>(
				module.rootScope,
				ContextHolder2::class,
				null,
				DefinitionFactory(0, 8),
				Kind.Single,
				emptyList(),
				module.makeOptions(false, false)
			)
			module.definitions.addDefinition(d1)
			return Unit
		}
		12 -> {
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
		// Returns true only when the value is null.
		15 -> return p1 == null
		16 -> {
			val value : DialogInterface = p1 as DialogInterface
			// Closes the dialog, then returns Unit to fit the Function1 callback shape.
			value.dismiss()
			return Unit
		}
		else -> {
			p1 as PermissionModel
			return Unit
		}
	}
}}
