// Out of the build: the library constructors and members R8 merged into PermissionRequester (GTM service, Compose node stack, dialog sizing, the auth-manager token call), as the first commit had them; no app caller uses them, and they need obfuscated library types (y1.d0_2, qb.r0_2, m0_2, cb.a_2, …).
package app.auth

import android.accounts.Account
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import androidx.lifecycle.g0_2
import app.analytics2.MultiCallback
import app.dialog.DialogRoute
import app.dialog.DialogState
import app.sizing.SizeCallback
import com.google.android.gms.auth.TokenData
import com.google.android.gms.internal.auth.m0_2
import com.google.android.gms.internal.gtm.zzbv
import mok.android.ui.activity.base.BaseActivity
import java.io.IOException

/**
 * Holds three values whose meaning depends on the constructor used: a permission request,
 * a node stack, or an auth token service call.
 */
open class PermissionRequester {

    var extra: Any? = null
    var host: Any? = null
    var target: Any? = null

    // the plain, three-value and BaseActivity constructors and the permission checks stand in PermissionRequester.kt, which is built.

    constructor(service: zzbv) {
        val config = service.zzd()
        val extras = service.zzr()
        ma.u_2.i(config)
        extra = ArrayList<Any>()

        val adapter = qb.r0_2()
        ma.u_2.i(extras)
        adapter.a = HashMap()
        adapter.b = ArrayList()
        host = adapter
        target = service
    }

    constructor(root: y1.d0_2) {
        this.host = root
        this.extra = ArrayList<Any>()
        this.target = root
    }


    constructor(container: DialogState, limit: SizeCallback, onResult: DialogRoute) {
        this.target = container
        this.extra = limit
        this.host = onResult
    }

    // requestPermissions, checkPermissions, isPermissionGranted and getCurrent stand in PermissionRequester.kt.

    /**
     * Drops all saved entries and makes host the current entry again.
     */
    fun reset() {
        (extra as ArrayList<*>).clear()
        target = host
        (host as y1.d0_2).L()
    }

    /**
     * The current target is saved on extra before being replaced, so pop restores it; extra must
     * be the list set by a list-creating constructor.
     */
    fun push(screen: Any?) {
        @Suppress("UNCHECKED_CAST")
        (extra as ArrayList<Any?>).add(target)
        target = screen
    }

    fun pop() {
        @Suppress("UNCHECKED_CAST")
        val stack = extra as ArrayList<Any?>
        if (stack.isEmpty()) {
            n0.r_2.N("empty stack")
            // Popping with nothing saved always throws.
            throw NullPointerException()
        } else {
            target = stack.removeAt(stack.size - 1)
        }
    }

    fun notifyChanged() {
        val current = (host as y1.d0_2).i
        if (current != null) {
            (current as z1.p_2).w()
        }
    }

    // Calls transaction 5 of the auth manager service and turns the returned bundle into a token.
    @Throws(RemoteException::class, IOException::class)
    fun fetchToken(value: IBinder?): TokenData {
        // Needs the three-value constructor with an Account, a scope String and a Bundle.
        val account = this.host as Account
        val scope = this.extra as String
        val bundle = this.target as Bundle

        val authManager: m0_2?
        val iBinder = value

        if (iBinder == null) {
            authManager = null
        } else {
            val iInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService")
            // A binder in the same process hands back its own interface; otherwise a proxy wraps
            // the binder.
            if (iInterface is m0_2) {
                authManager = iInterface
            } else {
                authManager = com.google.android.gms.internal.auth.o(
                    iBinder,
                    "com.google.android.auth.IAuthManagerService",
                    1
                )
            }
        }

        val authService: cb.a_2 = authManager as com.google.android.gms.internal.auth.o
        val request = Parcel.obtain()
        request.writeInterfaceToken(authService.e)
        // Each 1 flags that a non-null parcelable follows, as the service reads a presence flag
        // before each one.
        request.writeInt(1)

        account.writeToParcel(request, 0)
        request.writeString(scope)
        request.writeInt(1)
        bundle.writeToParcel(request, 0)
        val reply = Parcel.obtain()

        try {
            authService.d.transact(5, request, reply, 0)
            // Rethrows any exception the service wrote into the reply.
            reply.readException()

        } catch (e: RuntimeException) {
            // The reply is recycled here only on failure; on success it is still needed for
            // reading below.
            reply.recycle()
            throw e

        } finally {
            request.recycle()
        }

        // A non-zero flag means a Bundle follows; a missing Bundle becomes an IOException.
        val result = if (reply.readInt() != 0) Bundle.CREATOR.createFromParcel(reply) else null
        reply.recycle()
        if (result == null) {
            throw IOException("Service call returned null")
        }
        return y9.a_2.b(result)
    }

}
