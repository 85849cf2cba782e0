/*
 * Fetches search-term completions from the Hosts.SUGGEST endpoint as a list of strings. suggestion
 * delegates to a private helper that does blocking network reads on the IO dispatcher, trims the
 * response to its nested arrays, and keeps the first element of each.
 */
package unnamed

import com.obranix.music062024kotlin.APIServices.Hosts
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray

class SuggestionSearch {
    companion object {
        val shared = SuggestionSearch()

        suspend fun suggestion(term: String): List<String> {
            return getQuerySuggestions(term)
        }

        private suspend fun getQuerySuggestions(term: String): List<String> {
            return withContext(Dispatchers.IO) {
                // UTF-8 percent-encoding keeps spaces and reserved characters intact in the q
                // parameter.
                val encodedQuery = URLEncoder.encode(term, StandardCharsets.UTF_8.toString())
                val urlString = "${Hosts.SUGGEST}/complete/search?client=youtube&ds=yt&alt=json&q=" + encodedQuery

                try {
                    val url = URL(urlString)
                    val responseText = url.readText()
                    // Keep only the nested suggestion arrays between "[[" and ",{"
                    val dropped = "[[" + responseText.substringAfter("[[").substringBefore(",{")
                    val jsonArray = JSONArray(dropped)
                    val results = mutableListOf<String>()

                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.getJSONArray(i).getString(0)
                        results.add(item)
                    }
                    return@withContext results
                } catch (e: IOException) {
                    throw AutoCompleteError.InvalidData(urlString)
                } catch (e: Exception) {
                    throw AutoCompleteError.SerializationError(urlString)
                }
            }
        }
    }
}
