package base

/** PaymentFragment's base: the one Compose base. */
typealias TrackedFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
