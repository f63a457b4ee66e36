/*
 * Supplies flag values for FlagCache by index: each of the 24 shared instances is fixed to one
 * case in get. Each case calls zza on a holder object and then reads a value through b().
 * Depending on the case, the result is returned as a Boolean, an int narrowed from a Long, a
 * String or a Long. isMainThread lets FlagCache pick between its cached value on the main thread
 * and a refresh on worker threads.
 */
package app.analytics;

import android.os.Looper;

import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.b9_2;
import com.google.android.gms.internal.measurement.c7_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.e8_2;
import com.google.android.gms.internal.measurement.e9_2;
import com.google.android.gms.internal.measurement.f9_2;
import com.google.android.gms.internal.measurement.g7_2;
import com.google.android.gms.internal.measurement.g8_2;
import com.google.android.gms.internal.measurement.h9_2;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.p8_2;
import com.google.android.gms.internal.measurement.q6_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.s7_2;
import com.google.android.gms.internal.measurement.t8_2;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.v7;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.w8_2;
import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.y8_2;
import com.google.android.gms.internal.measurement.z8_2;

import java.util.List;

public final class FlagValue implements ValueSupplier
{   
    /**
     * Shared instances, one per case in get. The index passed in alone selects the case, and
     * FLAG_23 falls to the default branch.
     */
    public static final FlagValue FLAG_0 = new FlagValue(0);
    public static final FlagValue FLAG_1 = new FlagValue(1);
    public static final FlagValue FLAG_2 = new FlagValue(2);
    public static final FlagValue FLAG_3 = new FlagValue(3);
    public static final FlagValue FLAG_4 = new FlagValue(4);
    public static final FlagValue FLAG_5 = new FlagValue(5);
    public static final FlagValue FLAG_6 = new FlagValue(6);
    public static final FlagValue FLAG_7 = new FlagValue(7);
    public static final FlagValue FLAG_8 = new FlagValue(8);
    public static final FlagValue FLAG_9 = new FlagValue(9);
    public static final FlagValue FLAG_10 = new FlagValue(10);
    public static final FlagValue FLAG_11 = new FlagValue(11);
    public static final FlagValue FLAG_12 = new FlagValue(12);
    public static final FlagValue FLAG_13 = new FlagValue(13);
    public static final FlagValue FLAG_14 = new FlagValue(14);
    public static final FlagValue FLAG_15 = new FlagValue(15);
    public static final FlagValue FLAG_16 = new FlagValue(16);
    public static final FlagValue FLAG_17 = new FlagValue(17);
    public static final FlagValue FLAG_18 = new FlagValue(18);
    public static final FlagValue FLAG_19 = new FlagValue(19);
    public static final FlagValue FLAG_20 = new FlagValue(20);
    public static final FlagValue FLAG_21 = new FlagValue(21);
    public static final FlagValue FLAG_22 = new FlagValue(22);
    public static final FlagValue FLAG_23 = new FlagValue(23);
    /**
     * Any value above 22, or below 0, reaches the default case and returns a Long.
     */
    public final int index;
    
    public FlagValue(int index)
    {
        this.index = index;
    }
    
    /**
     * Looper.myLooper() is null on a thread without a looper, so such threads count as worker
     * threads.
     */
    public static final boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    @Override
    public final Object get()
    {
        // Most cases read Constants.flags first so that the flag registry is loaded.
        switch (this.index)
        {
            case 0:
            {
                List flags = Constants.flags;
                p7_2.b.a.zza();
                return (Boolean)r7_2.a.b();
            }
            case 1:
            {
                List flags = Constants.flags;
                w8_2.b.a.zza();
                return (Boolean)y8_2.a.b();
            }
            case 2:
            {
                List flags = Constants.flags;
                f9_2.b.a.zza();
                return (Boolean)h9_2.a.b();
            }
            case 3:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                // The Long is narrowed with a cast and not a range check, so a value outside the
                // int range wraps. For example, 4294967297L becomes 1. The same holds for cases 6,
                // 15, 17, 20 and 21.
                return (int)((Long)q6_2.z.b()).longValue();
            }
            case 4:
            {
                List flags = Constants.flags;
                f9_2.b.a.zza();
                // Cases 2 and 4 share the same holder call but read different values, as do cases
                // 8 and 9 and cases 12 and 13.
                return (Boolean)h9_2.b.b();
            }
            case 5:
            {
                List flags = Constants.flags;
                s7_2.b.a.zza();
                return (Boolean)u7_2.a.b();
            }
            case 6:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                return (int)((Long)q6_2.G.b()).longValue();
            }
            case 7:
            {
                List flags = Constants.flags;
                j7.b.zza();
                return (Boolean)l7_2.a.b();
            }
            case 8:
            {
                List flags = Constants.flags;
                v7.b.a.zza();
                return (Boolean)x7_2.a.b();
            }
            case 9:
            {
                List flags = Constants.flags;
                v7.b.a.zza();
                return (Boolean)x7_2.b.b();
            }
            case 10:
            {
                List flags = Constants.flags;
                t8_2.b.a.zza();
                return (Boolean)v8_2.a.b();
            }
            case 11:
            {
                List flags = Constants.flags;
                n8_2.b.a.zza();
                return (Boolean)p8_2.a.b();
            }
            case 12:
            {
                e8_2.b.a.zza();
                return (Boolean)g8_2.a.b();
            }
            case 13:
            {
                e8_2.b.a.zza();
                return (Boolean)g8_2.b.b();
            }
            case 14:
            {
                g7_2.b.a.zza();
                return (Boolean)i7_2.a.b();
            }
            case 15:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                return (int)((Long)q6_2.H.b()).longValue();
            }
            case 16:
            {
                c9_2.b.a.zza();
                return (Boolean)e9_2.a.b();
            }
            case 17:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                return (int)((Long)q6_2.i.b()).longValue();
            }
            case 18:
            {
                List flags = Constants.flags;
                z8_2.b.zza();
                return (Boolean)b9_2.d.b();
            }
            case 19:
            {
                a7_2.b.a.zza();
                return (Boolean)c7_2.a.b();
            }
            case 20:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                return (int)((Long)q6_2.y.b()).longValue();
            }
            case 21:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                return (int)((Long)q6_2.C.b()).longValue();
            }
            case 22:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                // The only String case. A stored value of another type fails here with
                // ClassCastException, as a mismatched cast does in every other case.
                return (String)q6_2.K.b();
            }
            default:
            {
                List flags = Constants.flags;
                o6_2.b.zza();
                // Unlike the integer cases, the Long is returned as is, with no narrowing.
                return (Long)q6_2.v.b();
            }
        }
    }
}
