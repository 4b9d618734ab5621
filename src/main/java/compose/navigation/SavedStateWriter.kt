/*
 * The savedstate writes the navigation state saver makes (SavedStateWriter's putSavedState,
 * putString and putStringList on a Bundle), handing on to the real savedstate library.
 */
package compose.navigation

import androidx.savedstate.write

object SavedStateWriter {
    /** SavedStateWriter.putSavedState(key, value) on [bundle] (a null value is stored as null) */
    @JvmStatic
    fun putSavedState(bundle: android.os.Bundle, key: String, value: android.os.Bundle?) =
        if (value == null) bundle.write { putNull(key) }
        else bundle.write { putSavedState(key, value) }

    /** SavedStateWriter.putString(key, value) on [bundle] (a null value is stored as null) */
    @JvmStatic
    fun putString(key: String, value: String?, bundle: android.os.Bundle) =
        if (value == null) bundle.write { putNull(key) }
        else bundle.write { putString(key, value) }

    /** SavedStateWriter.putStringList(key, value) on [bundle] */
    @JvmStatic
    fun putStringList(bundle: android.os.Bundle, key: String, value: List<String>) =
        bundle.write { putStringList(key, value) }
}
