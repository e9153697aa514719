/*
 * Lets Retrofit parse a class from one named field of the response object: for a class marked
 * InnerKey("reward"), a body {"reward": {...}} is read from the inner object only.
 */
package me.melrania.app.helpers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** The server sends a body of this class wrapped in an object under this key. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class InnerKey(val value: String)

/** Unwraps response bodies whose class carries InnerKey; others go to the next converter. */
class InnerKeyConverterFactory(private val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Only plain classes are checked, so a List or other parameterized type, or a class
        // without InnerKey, returns null and falls to GsonConverterFactory.
        val key = (type as? Class<*>)?.getAnnotation(InnerKey::class.java)?.value ?: return null
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use { adapter.fromJsonTree(gson.fromJson(it.charStream(), JsonObject::class.java).get(key)) }
        }
    }
}
