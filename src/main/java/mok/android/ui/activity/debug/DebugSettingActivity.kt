/*
 * Lists the debug hosts from the view model in a single-choice list and rebuilds it whenever
 * hostsLiveData changes. Tapping a row saves that host's URL under "server_url" in the view
 * model's preferences, then shows a notice that cannot be cancelled, whose OK goes to
 * ContactsFunctionHandler kind 1. The add button opens a dialog with name and URL fields, and
 * HostDialogClickListener kind 1 handles its OK.
 */
package mok.android.ui.activity.debug

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.billing2.DebugServerViewModel
import app.contacts.ContactsFunctionHandler
import mok.android.R
import mok.android.model.HostItem
import mok.android.ui.activity.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.HostDialogClickListener

/**
 * Debug screen: the server hosts (DebugServerViewModel: the saved list, else
 * R.array.debug_setting_server_urls). Choosing one makes it the start URL's server (`server_url`)
 * and exits the app; the add button adds a host.
 */
class DebugSettingActivity : BaseActivity() {

    val vm: DebugServerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_setting)
        val list = findViewById<ListView>(R.id.debugHostList)!!
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice)
        list.adapter = adapter
        // Each update clears the adapter and refills it, then checks the row that
        // vm.findCurrentHostIndex reports, so the selection follows the refreshed list.
        vm.hostsLiveData.observe(this) { hosts ->
            adapter.clear()
            // The values are cast to a HostItem list without a check, so an element of another
            // type fails with ClassCastException inside forEach.
            @Suppress("UNCHECKED_CAST")
            (hosts as List<HostItem>).forEach { adapter.add(it.name + "\n" + it.url) }
            list.setItemChecked(vm.findCurrentHostIndex(), true)
        }
        list.setOnItemClickListener { _, _, position, _ ->
            vm.pref.putString("server_url", vm.hostList[position].url)
            AlertDialog.Builder(this, R.style.CustomDialogStyle)
                .setMessage(R.string.debug_host_changed)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok) { dialog, which -> ContactsFunctionHandler(this, 1).invoke(dialog, which) }
                .create()
                .show()
        }
        findViewById<android.view.View>(R.id.debugHostAdd)!!.setOnClickListener {
            // Both fields start empty and are stacked vertically. Cancel closes the dialog with
            // nothing saved.
            val name = EditText(this).apply { setHint(R.string.debug_host_name) }
            val addr = EditText(this).apply { setHint(R.string.debug_host_url) }
            AlertDialog.Builder(this, R.style.CustomDialogStyle)
                .setView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(name); addView(addr) })
                .setPositiveButton(R.string.button_ok, HostDialogClickListener(this, name, addr, 1))
                .setNegativeButton(R.string.button_cancel, null)
                .create()
                .show()
        }
    }
}
