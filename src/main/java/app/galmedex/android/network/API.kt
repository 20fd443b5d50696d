/*
 * Retrofit service declarations. API covers settings, language packs, fonts, pages, categories,
 * posts, attributes, messages, and the user's password and profile. AdminInterface lists and
 * creates apps. Each call is a suspend function resolved against the base URL of the Retrofit
 * instance that created it. ResponseBody returns the raw body, and other types are converted from
 * JSON.
 */
package app.galmedex.android.network

import app.galmedex.android.dao.Post
import app.galmedex.android.network.models.AttributeValues
import app.galmedex.android.network.models.userProfile.ProfileData
import app.galmedex.android.network.response.Categories
import app.galmedex.android.network.response.GetAllPagesResponseList
import app.galmedex.android.network.response.settingsResponse.SettingsResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface API {
    @GET("settings")
    suspend fun settings(): SettingsResponse

    @GET("languages/{code}")
    suspend fun language(@Path("code") code: String): ResponseBody

    @GET("fonts/{name}")
    suspend fun font(@Path("name") name: String): ResponseBody

    @FormUrlEncoded
    @POST("password")
    suspend fun changePassword(@Header("Authorization") token: String, @Field("current_password") current: String, @Field("new_password") new: String): Unit

    /**
     * The Authorization header value is passed exactly as given, so any scheme prefix must already
     * be in token.
     */
    @POST("profile")
    suspend fun updateProfile(@Header("Authorization") token: String, @Body profile: ProfileData): ProfileData

    @GET("pages")
    suspend fun pages(): GetAllPagesResponseList

    @GET("categories")
    suspend fun categories(): List<Categories>

    /**
     * A null search leaves the query parameter out, so posts() with no argument sends no search
     * term.
     */
    @GET("posts")
    suspend fun posts(@Query("search") search: String? = null): List<Post>

    @GET("attributes")
    suspend fun attributes(): AttributeValues

    @GET("messages/{kind}")
    suspend fun message(@Path("kind") kind: String): Map<String, String>

    companion object {
        const val LANG = "lang"
    }
}

interface AdminInterface {
    @GET("apps")
    suspend fun apps(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") search: String): List<AppItem>

    /**
     * Response<Unit> lets the caller read the status code instead of getting an HttpException for
     * a non-2xx reply.
     */
    @POST("apps")
    suspend fun createApp(@Query("name") name: String): Response<Unit>
}

/**
 * With a default for every field, Kotlin provides a no-argument constructor, so fields missing
 * from the JSON keep 0 and "".
 */
data class AppItem(val id: Int = 0, val app_name: String = "")
