/*
 * Fetches search-term suggestions over HTTP and returns them as plain strings. The term is
 * URL-encoded into the query, the request runs on the IO dispatcher, and the list is cut out of
 * the raw reply text rather than parsed whole. suggestion only forwards to it, and every failure
 * surfaces as a thrown exception.
 */
package com.obranix.music062024kotlin.APIServices.Suggestion

import com.obranix.music062024kotlin.APIServices.Hosts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import java.net.URLEncoder

suspend fun getQuerySuggestions(
    term:String,
): List<String>
{
    val url       = "${Hosts.SUGGEST}/complete/search?client=youtube&ds=yt&alt=json&q=" +
                    withContext(Dispatchers.IO) {
                         URLEncoder.encode(term, "UTF-8") }

    val request   = Request.Builder()
        .url(url)
        .build()
    val okHttpClient = OkHttpClient()

    return withContext(Dispatchers.IO)
    {
        val response = okHttpClient.newCall(request).execute()
        if (response.isSuccessful)
        {
            val bodyAsText = response.body?.string() ?:
                throw Exception("Empty response body")
            // The suggestion list sits between the first "[[" and the first ",{"
            val startIndex = bodyAsText.indexOf("[[")
            val endIndex   = bodyAsText.indexOf(",{")
            if (startIndex == -1 || endIndex == -1)
                throw Exception("Failed to retrieve JSON data")
            // Example: a body ["a",[["ab",0],["ac",0]],{}] gives the slice [["ab",0],["ac",0]],
            // which yields "ab" and "ac".
            val jsonArray =
            JSONArray(bodyAsText.substring(startIndex, endIndex))
            val suggestions = mutableListOf<String>()
            for (i in 0 until jsonArray.length())
            {
                val item = jsonArray.getJSONArray(i)
                // Keeps only the first entry of each inner array, the suggestion text.
                suggestions.add(item.getString(0))
            }
            suggestions
        }
        else
        {
            // Closes the response before throwing so its connection is released.
            response.close()
            throw Exception("HTTP Error: ${response.code}") }
    }
}

suspend fun suggestion (str:String): List<String> {
    return getQuerySuggestions(str)
}
