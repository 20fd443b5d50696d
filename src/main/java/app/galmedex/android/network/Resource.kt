/*
 * Wraps a suspend call's outcome. A success carries the value, and an HttpException becomes a
 * Failure with the HTTP code, an empty message and the error body parsed as ErrorBody when
 * possible. Any other Exception becomes a Failure with no code and its message, or "".
 */
package app.galmedex.android.network

import com.google.gson.Gson
import retrofit2.HttpException

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(val errorCode: Int?, val errorBody: ErrorBody?, val errorMessage: String) : Resource<Nothing>()
}

class ErrorBody(val message: String?)

suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: HttpException) {
    // A missing or unparsable error body yields a null ErrorBody instead of a second exception.
    Resource.Failure(e.code(), runCatching { Gson().fromJson(e.response()?.errorBody()?.string(), ErrorBody::class.java) }.getOrNull(), "")
} catch (e: Exception) {
    Resource.Failure(null, null, e.message ?: "")
}
