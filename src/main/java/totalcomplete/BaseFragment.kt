package totalcomplete

/** TotalCompleteFragment's base: the one Compose base. */
typealias BaseFragment = com.fenvovik.semo.ui.base.BaseComposeFragment
