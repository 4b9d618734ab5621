/*
 * A non-2xx reply from a market host: the HTTP code and the server's error text (its msg, message or
 * error field, else the start of the body).
 */
package api

import java.io.IOException

class ApiException(val code: Int, message: String) : IOException(message)
