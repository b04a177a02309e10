// Stand-in for the maker's (unidentified) network SDK class j2.a: a(Context) gives a builder whose
// a() yields an OkHttp interceptor. What the SDK adds is not known; this one hands each request on unchanged.
package j2

import android.content.Context
import okhttp3.Interceptor

object a {
    @JvmStatic
    fun a(context: Context): Builder = Builder()

    class Builder {
        fun a(): Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }
    }
}
