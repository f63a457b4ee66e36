package addredit

/** DeliveryAddrEditScreenFragment's base: the one Compose base. */
typealias BaseEditScreenFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
