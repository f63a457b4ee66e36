package review

/** ReviewWriteFragment's base: the one Compose base. */
typealias BaseComposeFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
