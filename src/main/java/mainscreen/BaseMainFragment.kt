package mainscreen

/** MainScreenFragment's base: the one Compose base. */
typealias BaseMainFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
