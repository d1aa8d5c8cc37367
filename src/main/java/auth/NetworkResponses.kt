package auth

import com.android.volley.NetworkResponse
import com.android.volley.VolleyError

/** The server's answer that a failed request carries, or null when none came back. */
fun networkResponseOf(error: VolleyError): NetworkResponse? = error.networkResponse
