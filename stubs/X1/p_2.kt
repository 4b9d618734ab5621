/* Stand-in for the User Messaging Platform SDK's retry failure listener under its R8 name (X1.p_2, ActionLambda kind 9): the retry is over. */
package X1

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class p_2(private val information: b3.S_2, private val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        synchronized(information.e) { information.g = false }
    }
}
