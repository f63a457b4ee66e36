package inwebbrowser

/** InWebBrowerFragment keeps its own binding, NavController and view models: a plain Fragment. */
typealias BaseFragment = androidx.fragment.app.Fragment
