/* Stand-in for the User Messaging Platform SDK's retry success listener under its R8 name (A1.j_2, ActionLambda kind 9): the retry is over. */
package A1

import com.google.android.ump.ConsentInformation

class j_2(private val information: b3.S_2, private val kind: Int) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        synchronized(information.e) { information.g = false }
    }
}
