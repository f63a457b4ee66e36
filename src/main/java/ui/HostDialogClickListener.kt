/*
 * What url and l hold depends on kind. For kind 0 they must be an Intent and a one-argument
 * callback that receives the result of the launched screen. For other kinds they are two EditText
 * fields holding the host name and the address. The activity must be a BaseActivity for kind 0 and
 * a DebugSettingActivity otherwise, or the casts fail.
 */
package ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.billing2.DebugServerViewModel
import mok.android.model.HostItem
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.debug.DebugSettingActivity

/** 종류 0: 다이얼로그를 닫고 결과 요청 화면을 띄운다. 그 외: 입력한 디버그 호스트를 목록에 추가한다. */
class HostDialogClickListener(
    @JvmField val activity: AppCompatActivity,
    @JvmField val url: Any?,
    @JvmField val l: Any?,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()

                (activity as BaseActivity).launchForResult(url as Intent) { (l as (Any?) -> Any?).invoke(it) }
            }
            else -> {
                val vm: DebugServerViewModel = (activity as DebugSettingActivity).vm
                val name = (url as EditText).text.toString()
                // Only the address is trimmed, removing characters up to and including the space;
                // the name is kept exactly as typed.
                val addr = (l as EditText).text.toString().trim { it <= ' ' }
                val item = HostItem(name, addr)

                // The list is changed in place, then saved, then posted to hostsLiveData so that
                // observers see the new entry.
                val list = vm.hostList
                list.add(item)
                vm.pref.saveDebugServerList(list)
                vm.hostsLiveData.setValue(list)
            }
        }
    }
}
