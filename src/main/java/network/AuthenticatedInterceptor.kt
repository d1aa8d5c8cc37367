/*
 * Adds the signed-in user's cloud auth headers to each OkHttp request whose Retrofit method
 * carries Authenticated or EvreTiaEndpoint. Any other request, including one built without
 * Retrofit's Invocation tag, goes on unchanged.
 */
package network

import android.content.Context
import com.ixbevik.spark.evretia.CloudAuthManager
import evretia.annotations.EvreTiaEndpoint
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/** Sends the signed-in user's cloud token with each API call marked [Authenticated] or [EvreTiaEndpoint]. */
class AuthenticatedInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.tag(Invocation::class.java)?.method()
        if (method == null || !(method.isAnnotationPresent(Authenticated::class.java) || method.isAnnotationPresent(EvreTiaEndpoint::class.java))) {
            return chain.proceed(request)
        }
        // The headers are read again on every intercepted call, and header() replaces any header
        // of the same name already on the request.
        val headers = CloudAuthManager.getInstance(context).authHeaders
        return chain.proceed(request.newBuilder().apply { headers.forEach { (name, value) -> header(name, value) } }.build())
    }
}
