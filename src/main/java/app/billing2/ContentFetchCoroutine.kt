/*
 * run passes url, directory and fileName to a ContentFetcher, with an ActionHandler wrapping
 * source as the callback that receives the outcome.
 */
package app.billing2

import content.ContentFetcher
import app.handlers.ActionHandler

class ContentFetchCoroutine(
    private val url: String,
    private val directory: String,
    private val fileName: String,
    private val source: ContentSource
) {
    suspend fun run() {
        val fetcher = ContentFetcher(5)
        val actionHandler = ActionHandler(source,5)
        fetcher.fetch(url,directory,fileName,actionHandler)
    }
}
