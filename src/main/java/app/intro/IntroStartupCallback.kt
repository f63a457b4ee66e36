/*
 * Runs the intro screen's startup steps, choosing one of two flows by the type given at
 * construction. For type 0 the input is a network result. With a connection and a phone permission
 * granted, a chain of root checks runs, and only a clean device goes on to read the launch URL and
 * start a version check whose result reaches IntroTask through an observer. No connection or a
 * rooted device shows a non-cancelable alert handled by IntroDialogClickListener, and a missing
 * permission opens PermissionActivity. Any other type treats the input as dynamic-link data and
 * opens the activity's URL.
 */
package app.intro

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BridgeDispatcher
import com.scottyab.rootbeer.RootBeerNative
import app.log.DebugLog
import app.core2.UrlPayloadRouter
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import mok.android.R
import mok.android.ui.activity.intro.IntroActivity
import mok.android.ui.activity.permission.PermissionActivity
import app.codereader.ObserverAdapter
import com.scottyab.rootbeer.RootBeer
import app.billing2.UpdateCheckViewModel
import app.billing2.VersionCheckCoroutine
import app.auth.NetworkResult
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.Scanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements a one-argument function so it can serve as a callback taking Any?; the input's
 * runtime type must match the branch chosen by type, or the cast in that branch throws.
 */
class IntroStartupCallback(
    val activity: IntroActivity,
    val type: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (type) {
            0 -> {
                val result = input as NetworkResult
                if (result.connected) {
                    var phoneStatePermission = false
                    // Below Android 11 (R) only READ_PHONE_STATE counts; from R onward, including
                    // 13 (TIRAMISU), either READ_PHONE_STATE or READ_PHONE_NUMBERS is enough.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        phoneStatePermission = activity.permissionRequester.isPermissionGranted("android.permission.READ_PHONE_STATE") || activity.permissionRequester.isPermissionGranted("android.permission.READ_PHONE_NUMBERS")
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        phoneStatePermission = activity.permissionRequester.isPermissionGranted("android.permission.READ_PHONE_STATE")
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        phoneStatePermission = activity.permissionRequester.isPermissionGranted("android.permission.READ_PHONE_STATE") || activity.permissionRequester.isPermissionGranted("android.permission.READ_PHONE_NUMBERS")
                    }
                    if (phoneStatePermission) {
                        // The detector serves the library checks at both ends of the chain; the
                        // checks in between run their own commands and property reads.
                        val detector = RootBeer(activity)
                        // Root detection; each check runs only if the previous ones found nothing
                        val rooted = detector.detectRootManagementApps() ||
                                detector.detectPotentiallyDangerousApps() ||
                                detector.checkForBinary("su") ||
                                run {
                                    // Build properties of a debuggable or insecure system
                                    val dangerousProps = HashMap<String, String>()
                                    // Values are wrapped in brackets before matching, since
                                    // getprop prints lines such as [ro.debuggable]: [1], which
                                    // contains both the key and [1] and is flagged.
                                    dangerousProps["ro.debuggable"] = "1"
                                    dangerousProps["ro.secure"] = "0"
                                    // The \A delimiter makes Scanner return the whole output as
                                    // one token, which is split into lines with trailing empty
                                    // lines dropped. Empty output makes next() throw
                                    // NoSuchElementException, which, like an IOException, yields
                                    // null and so no finding.
                                    val propLines = try {
                                        Runtime.getRuntime().exec("getprop").let { proc ->
                                            try {
                                                proc.inputStream
                                                    ?.let { Scanner(it).use { sc -> sc.useDelimiter("\\A").next() }.split("\n").dropLastWhile { line -> line.isEmpty() } }
                                            } finally {
                                                // Destroying the process in finally releases it even
                                                // when reading fails.
                                                proc.destroy()
                                            }
                                        }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        null
                                    } catch (e: NoSuchElementException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    var found = false
                                    if (propLines != null) {
                                        for (line in propLines) {
                                            for (key in dangerousProps.keys) {
                                                // Matching is by substring, and the loop keeps
                                                // scanning after a hit, so several lines can each
                                                // log before found is returned.
                                                if (line.contains(key)) {
                                                    val badValue = "[" + dangerousProps[key] + "]"
                                                    if (line.contains(badValue)) {
                                                        DebugLog.debug("RootCheck", "$key = $badValue detected!")
                                                        found = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    found
                                } ||
                                run {
                                    // System paths that must not be mounted read-write
                                    val mountLines = try {
                                        // Reads the mount table the same way as getprop above; a
                                        // failed or empty read gives null, and this check then
                                        // reports nothing.
                                        Runtime.getRuntime().exec("mount").let { proc ->
                                            try {
                                                proc.inputStream
                                                    ?.let { Scanner(it).use { sc -> sc.useDelimiter("\\A").next() }.split("\n").dropLastWhile { line -> line.isEmpty() } }
                                            } finally {
                                                proc.destroy()
                                            }
                                        }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        null
                                    } catch (e: NoSuchElementException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    var found = false
                                    if (mountLines != null) {
                                        val sdkVersion = Build.VERSION.SDK_INT
                                        for (line in mountLines) {
                                            // Lines are split on single spaces with only trailing
                                            // empty fields dropped; a line with too few fields for
                                            // the layout expected at this API level is logged and
                                            // skipped.
                                            val args = line.split(" ").dropLastWhile { it.isEmpty() }
                                            if (sdkVersion <= 23 && args.size < 4 || sdkVersion > 23 && args.size < 6) {
                                                DebugLog.error("RootCheck", "Error formatting mount line: $line")
                                            } else {
                                                val mountPoint: String
                                                var mountOptions: String
                                                // After API 23 a line reads device on path type fs
                                                // (options), so /dev/block/dm-0 on /system type ext4
                                                // (ro,seclabel) gives args[2]=/system and
                                                // args[5]=(ro,seclabel). Up to 23 it reads device
                                                // path fs options, so rootfs / rootfs ro,relatime
                                                // gives args[1]=/ and args[3]=ro,relatime.
                                                if (sdkVersion > 23) {
                                                    mountPoint = args[2]
                                                    mountOptions = args[5]
                                                } else {
                                                    mountPoint = args[1]
                                                    mountOptions = args[3]
                                                }
                                                // The library's paths that should not be writable (its list is not public).
                                                for (i in 0 until 7) {
                                                    val pathToCheck = arrayOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")[i]
                                                    // Comparison is exact apart from case, so
                                                    // /system/app does not match /system.
                                                    if (mountPoint.equals(pathToCheck, ignoreCase = true)) {
                                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                                            // VERSION_CODES.M is 23, so this matches the
                                                            // parenthesised layout above: (ro,seclabel) becomes
                                                            // ro,seclabel before splitting on commas.
                                                            mountOptions = mountOptions.replace("(", "").replace(")", "")
                                                        }
                                                        for (option in mountOptions.split(",")) {
                                                            if (option.equals("rw", ignoreCase = true)) {
                                                                DebugLog.debug("RootCheck", "$pathToCheck path is mounted with rw permissions! $line")
                                                                found = true
                                                                // The break leaves only the option loop; the
                                                                // remaining paths and lines are still checked and
                                                                // may log too.
                                                                break
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    found
                                } ||
                                run {
                                    val buildTags = Build.TAGS
                                    // A build tagged test-keys was signed with test keys rather
                                    // than release keys; a null TAGS counts as clean.
                                    buildTags != null && buildTags.contains("test-keys")
                                } ||
                                run {
                                    // "which su" prints a path when an su binary is on the PATH
                                    var process: Process? = null
                                    val suOnPath = try {
                                        val started = Runtime.getRuntime().exec(arrayOf("which", "su"))
                                        process = started
                                        // which prints the su path when one exists, so any first
                                        // line read means su was found, while no output reads null
                                        // and gives false.
                                        BufferedReader(InputStreamReader(started.inputStream)).readLine() != null
                                    } catch (e: Throwable) {
                                        process?.destroy()
                                        return@run false
                                    }
                                    process?.destroy()
                                    suOnPath
                                } ||
                                run {
                                    // When the native library did not load, the native check is skipped
                                    // and reports no root.
                                    if (!RootBeerNative().wasNativeLibraryLoaded()) {
                                        DebugLog.error("RootCheck", "We could not load the native library to test for root")
                                        false
                                    } else {
                                        // The library's native su check over its own paths.
                                        detector.checkForRootNative()
                                    }
                                } ||
                                detector.checkForBinary("magisk")
                        if (!rooted) {
                            val url = when {
                                // The launch URL comes from the intent's data URI when present,
                                // otherwise from the url extra, and becomes an empty string when
                                // both are missing. It is stored on the activity, where the other
                                // branch opens it unless a dynamic link replaces it.
                                activity.intent.data == null -> activity.intent.getStringExtra("url")
                                else -> activity.intent.data.toString()
                            } ?: ""
                            activity.intentUrl = url
                            val startupCallback = IntroTask(activity, 0)
                            // viewModelLazy is cast at run time, so it must hold an
                            // UpdateCheckViewModel or this line throws.
                            val vm = (activity.viewModelLazy as Lazy<*>).value as UpdateCheckViewModel
                            val apiAppVersionCheck = activity.getString(R.string.api_app_version_check)
                            val observer = MutableLiveData<Any>()
                            val versionCheckUrl = when {
                                UrlPayloadRouter.hostPrefix == "ndev." -> apiAppVersionCheck.replace("https://rest.", "http://restdev.")
                                else -> apiAppVersionCheck
                            }
                            // The request runs off the main thread in the view model's scope and
                            // delivers its outcome through observer rather than a return value.
                            vm.viewModelScope.launch(Dispatchers.IO) { VersionCheckCoroutine(versionCheckUrl, observer, vm).run() }
                            // With the activity as lifecycle owner, LiveData delivers the result
                            // only while the activity is started, handing it to ObserverAdapter,
                            // which wraps a BridgeDispatcher built around the IntroTask above.
                            observer.observe(activity, ObserverAdapter(BridgeDispatcher(activity, startupCallback, 3), 1))
                        } else {
                            val titleText = activity.getString(R.string.noti_popup_title)
                            val messageText = activity.getString(R.string.rooting_message)
                            val messageBtnText = activity.getString(R.string.button_ok)
                            // Type 0 makes the OK button dismiss the alert and finish the
                            // activity.
                            val moveToClickListener = IntroDialogClickListener(activity, 0)
                            val alert = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                            alert.setTitle(titleText)
                            alert.setMessage(messageText)
                            // A non-cancelable alert ignores back presses and outside taps, so its
                            // button is the only way to close it.
                            alert.setCancelable(false)
                            alert.setPositiveButton(messageBtnText, moveToClickListener)
                            alert.create().show()
                        }
                    } else {
                        activity.startActivity(Intent(activity, PermissionActivity::class.java))
                    }
                } else {
                    val titleText = activity.getString(R.string.noti_popup_title)
                    val messageText = activity.getString(R.string.network_error_msg)
                    val messageBtnText = activity.getString(R.string.button_ok)
                    val moveToClickListener = IntroDialogClickListener(activity, 1)
                    val alert = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                    alert.setTitle(titleText)
                    alert.setMessage(messageText)
                    alert.setCancelable(false)
                    alert.setPositiveButton(messageBtnText, moveToClickListener)
                    alert.create().show()
                }
            }
            else -> {
                // A nullable cast: null means there is no pending dynamic link, and the URL
                // already on the activity is opened unchanged.
                val pendingDynamicLink = input as PendingDynamicLinkData?
                if (pendingDynamicLink != null) {
                    val deepLink = pendingDynamicLink.link
                    // The link replaces intentUrl only when its text fully matches
                    // Patterns.WEB_URL; a null link or non-matching text keeps the earlier value.
                    if (deepLink != null && Patterns.WEB_URL.matcher(deepLink.toString()).matches()) {
                        activity.intentUrl = deepLink.toString()
                    }
                }
                // openUrl runs on every path of this branch, possibly with the empty string that
                // the type 0 branch sets when the intent had no URL.
                activity.openUrl(activity.intentUrl)
            }
        }
    }
}
