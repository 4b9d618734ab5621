/*
 * TranslationCompat.getTextValue: the translated text value of a view translation response (API 31).
 */
package app.compat

import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse

object TranslationCompat {
    @JvmStatic
    fun getTextValue(response: ViewTranslationResponse): TranslationResponseValue? =
        response.getValue(ViewTranslationRequest.ID_TEXT)
}
