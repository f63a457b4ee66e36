package base

/** InitFragment's base: the one Compose base. */
typealias BaseFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
