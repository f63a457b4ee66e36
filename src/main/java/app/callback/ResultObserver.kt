/*
 * Reacts to LiveData results for two hosts. For a finished download it picks a success or failure
 * message. It then posts a local notification that opens the file, or shows a dialog offering to
 * open it, or, with no uri or mime type, shows a message-only dialog. For a scanning workflow it
 * stores a changed state in the activity and starts detection when the new state is DETECTING.
 */
package app.callback

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import app.auth.AppStoreUtils
import app.log.NotificationChannels
import app.contacts.DismissListener
import app.handlers.DefinitionFactory
import ui.DialogClickListener2
import workflow.WorkflowState
import mok.android.R
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.ui.activity.main.MainActivity

/**
 * `type` fixes the expected payload and host. 0 expects Triple<Boolean, String, Uri?> with
 * MainActivity, and any other value expects WorkflowState? with CodeReaderActivityV2. A mismatch
 * or a null activity throws on the cast.
 */
class ResultObserver(private val activity: BaseActivity?, private val type: Int) : Observer<Any?> {

    /**
     * A fixed id, so posting again replaces the earlier result notification instead of stacking a
     * second one.
     */
    private val RESULT_NOTI_ID = 9555

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val act = activity as MainActivity
                @Suppress("UNCHECKED_CAST")
                val data = t as Triple<Boolean, String, Uri?>

                // The Triple holds the success flag, then the mime type, then the file uri, which
                // may be null.
                val result = data.component1()
                val mimeType = data.component2()
                val uri = data.component3()

                // Example: (true, "image/png", uri) gives the image success text, (true,
                // "application/pdf", uri) the file text, and a false flag gives the failure text
                // whatever the type.
                val resultMsg = if (result) {
                    if (mimeType.startsWith("image")) {
                        act.getString(R.string.msg_webview_img_download_success)
                    } else {
                        act.getString(R.string.msg_webview_file_download_success)
                    }
                } else {
                    act.getString(R.string.msg_webview_download_fail)
                }
                // Open options need both a uri and a mime type for the view intent; otherwise only
                // the message is shown, even on success.
                if (uri != null && mimeType.isNotEmpty()) {
                    // Chooses between notification and in-app dialog; the id matches the channel
                    // created and posted on below.
                    val channelEnabled = AppStoreUtils.isNotificationEnabled(act, "mok_local")

                    var resultPIntent: Intent? = null
                    // If building the intent throws, resultPIntent stays null, which sends the
                    // notifications-enabled case to the dialog instead.
                    try {
                        val resultViewIntent = Intent()
                        resultViewIntent.action = Intent.ACTION_VIEW
                        resultViewIntent.setDataAndType(uri, mimeType)
                        resultViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        resultPIntent = resultViewIntent
                    } catch (e: Exception) {
                        e.message
                    }
                    if (channelEnabled) {
                        if (resultPIntent != null) {
                            // Post a local notification that opens the downloaded file
                            val msg = resultMsg
                            val title = act.getString(R.string.app_name)
                            try {
                                val mNoti = act.getSystemService(Context.NOTIFICATION_SERVICE)
                                        as NotificationManager
                                // FLAG_IMMUTABLE is mandatory from API 31; FLAG_UPDATE_CURRENT
                                // refreshes extras if a matching PendingIntent already exists.
                                val pendingIntent = PendingIntent.getActivity(act, 0, resultPIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                                // Channels exist only from Android O; there the builder must name
                                // the channel id, while older versions use the channel-less
                                // builder and add a ticker.
                                val localNotiBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannels.ensureChannels()
                                    val channel = NotificationChannels.createHighImportanceChannel("mok_local", title)
                                    channel.enableLights(true)
                                    NotificationChannels.enableVibration(channel)
                                    channel.vibrationPattern = longArrayOf(100, 200, 300)
                                    // Creating a channel that already exists does not reset
                                    // settings the user changed, so repeating this for each
                                    // download is harmless.
                                    mNoti.createNotificationChannel(channel)
                                    NotificationCompat.Builder(act, "mok_local").apply {
                                        setSmallIcon(R.drawable.push_small_icon)
                                        setLargeIcon(BitmapFactory.decodeResource(act.resources, R.drawable.push_alert_icon))
                                        setContentTitle(title)
                                        setContentText(msg)
                                        setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                                        setAutoCancel(true)
                                        priority = 1
                                    }
                                } else {
                                    @Suppress("DEPRECATION")
                                    NotificationCompat.Builder(act).apply {
                                        setSmallIcon(R.drawable.push_small_icon)
                                        setLargeIcon(BitmapFactory.decodeResource(act.resources, R.drawable.push_alert_icon))
                                        setTicker(msg)
                                        setContentTitle(title)
                                        setContentText(msg)
                                        setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                                        setAutoCancel(true)
                                        priority = 1
                                    }
                                }

                                // Set once for either builder; tapping opens the file, and
                                // setAutoCancel removes the notification.
                                localNotiBuilder.setContentIntent(pendingIntent)
                                mNoti.notify(RESULT_NOTI_ID, localNotiBuilder.build())
                            } catch (e: Exception) {
                                e.message
                            }
                        } else {
                            // Reached only when notifications are enabled but no intent was built;
                            // the dialog cannot be cancelled, so the user must pick a button.
                            val alertDtitle = act.getString(R.string.title_alert)
                            val dImageText = act.getString(R.string.button_open_file)
                            val dCloseText = act.getString(R.string.button_close)
                            // The positive button opens the file through OpenFileClickListener;
                            // the listener codes differ from those of the otherwise identical
                            // dialog below.
                            val downloadOkListener = OpenFileClickListener(act, uri, mimeType, 0)
                            val downloadDialogCloseListener = DismissListener(2)

                            AlertDialog.Builder(act, R.style.CustomDialogStyle).apply {
                                setTitle(alertDtitle)
                                setMessage(resultMsg)
                                setCancelable(false)
                                setPositiveButton(dImageText, downloadOkListener)
                                setNegativeButton(dCloseText, downloadDialogCloseListener)
                                create().show()
                            }
                        }
                    } else {
                        // With notifications disabled, the same open-or-close dialog is shown
                        // directly.
                        val alertDtitle = act.getString(R.string.title_alert)
                        val dImageText = act.getString(R.string.button_open_file)
                        val dCloseText = act.getString(R.string.button_close)
                        val downloadOkListener = OpenFileClickListener(act, uri, mimeType, 1)
                        val downloadDialogCloseListener = DismissListener(3)

                        AlertDialog.Builder(act, R.style.CustomDialogStyle).apply {
                            setTitle(alertDtitle)
                            setMessage(resultMsg)
                            setCancelable(false)
                            setPositiveButton(dImageText, downloadOkListener)
                            setNegativeButton(dCloseText, downloadDialogCloseListener)
                            create().show()
                        }
                    }
                } else {
                    // No uri or mime type: the dialog carries only the message and an OK button
                    // handled by DialogClickListener2 with this object.
                    val permit = DefinitionFactory(0.toByte(), 17)
                    AlertDialog.Builder(act, R.style.CustomDialogStyle).apply {
                        setMessage(resultMsg)
                        setCancelable(false)
                        setPositiveButton(R.string.button_ok, DialogClickListener2(permit, 3))
                        create().show()
                    }
                }
            }
            else -> {
                val act = activity as CodeReaderActivityV2
                // A null state is ignored.
                val permit = t as WorkflowState?
                if (permit != null) {
                    // Only a real change is applied, so repeated emissions of the same state do
                    // not restart detection.
                    if (act.workflowState != permit) {
                        act.workflowState = permit
                        // Only DETECTING triggers an action; any other new state is just stored.
                        when (act.workflowState) {
                            WorkflowState.DETECTING -> {
                                act.startDetection()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

    }
}
