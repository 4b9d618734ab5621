/*
 * Stand-in for the User Messaging Platform SDK's internals under their R8 names (package b3), as
 * ActionLambda kind 9 (loadAndShowConsentFormIfRequired, inlined) reads them; the SDK is not
 * served. Over the stand-in in com.google.android.ump: the consent information (S_2) answers
 * that no form is needed (b() == 2), no form is ever available (k_2.d is empty), and every
 * outcome reaches the listener on the main looper (j_2): dismissed with no error, or the SDK's
 * error for a missing answer. ConsentAppSetAdapter's providers (N_2) hand out a fresh part (a_2) or the
 * shared one (z_2.b, checked by A_2.c and held by P_2).
 */
package b3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/** The SDK's main-thread handler (a), its main-thread check (a()) and a shared part (b). */
object z_2 {
    @JvmField
    val a = Handler(Looper.getMainLooper())

    @JvmField
    val b = y_2()

    @JvmStatic
    fun a() = check(Looper.myLooper() == Looper.getMainLooper()) { "Method must be call on main thread." }
}

/** A provider of one of the SDK's parts (a_4 = get). */
class M_2(private val part: () -> Any?) {
    fun a_4(): Any? = part()
}

/** The SDK's parts for a context: the form source (q) and the consent information (s). */
class Components(context: Context) {
    private val information = S_2(UserMessagingPlatform.getConsentInformation(context))

    @JvmField
    val q = M_2 { formSource }

    @JvmField
    val s = M_2 { information }

    companion object {
        private val formSource = k_2()
    }
}

object b_2 {
    private var components: Components? = null

    @JvmStatic
    fun l(context: Context): Components = components ?: Components(context.applicationContext).also { components = it }
}

/** A consent form that can be shown. */
fun interface i_2 {
    fun a(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener)
}

/** The form source: the form loaded for showing (d; none in the stand-in) and its executor (b). */
class k_2 {
    @JvmField
    val d = AtomicReference<i_2?>(null)

    @JvmField
    val b: Executor = Executors.newSingleThreadExecutor()
}

/** The request side of the consent information: its executor (o). */
class Requests {
    @JvmField
    val o: Executor = Executors.newSingleThreadExecutor()
}

/** The last loaded form's holder (c.c). */
class FormHolder {
    @JvmField
    val c = AtomicReference<Any?>(null)
}

/**
 * The consent information: b() its state for the form step (2 = no form needed, what the
 * stand-in answers), c() whether an update has been asked for, the retry flag g under lock e, and
 * the parameters h of the last update.
 */
class S_2(private val information: ConsentInformation) {
    @JvmField
    val b = Requests()

    @JvmField
    val c = FormHolder()

    @JvmField
    val e = Any()

    @JvmField
    var g = false

    @JvmField
    var h: ConsentRequestParameters = ConsentRequestParameters.Builder().build()

    fun b(): Int = if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) 1 else 2

    fun c(): Boolean = true

    /** Updates the consent information on the main thread, reporting to the two listeners. */
    fun update(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
    ) = z_2.a.post { information.requestConsentInfoUpdate(activity, params, onSuccess, onFailure) }
}

/** Reports the form step's outcome [code] to [listener]: 2 dismissed with no error, else the SDK's error. */
class j_2(private val listener: ConsentForm.OnConsentFormDismissedListener, private val code: Int) : Runnable {
    override fun run() = listener.onConsentFormDismissed(
        when (code) {
            2 -> null
            0 -> FormError(3, "No consentInformation.")
            1 -> FormError(3, "No valid response received yet.")
            else -> FormError(3, "No available form can be built.")
        },
    )
}

/** The retry of a consent information update. */
class W_2(
    private val requests: Requests,
    private val activity: Activity,
    private val params: ConsentRequestParameters,
    private val onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
    private val onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val information = b_2.l(activity).s.a_4() as S_2
        information.update(activity, params, onSuccess, onFailure)
    }
}

/** A provider of one of the SDK's parts (a_4 = get). */
interface N_2 {
    fun a_4(): Any?
}

/** A part of the SDK that a provider builds afresh. */
class a_2

/** The SDK's shared part (z_2.b). */
class y_2

/** The SDK's check that a provided part is there. */
object A_2 {
    @JvmStatic
    fun c(part: Any?) = checkNotNull(part)
}

/** A provider that hands out one given part. */
class P_2(private val part: Any?) : N_2 {
    override fun a_4(): Any? = part
}
