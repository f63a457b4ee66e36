/*
 * Builds the list of selectable debug servers in the constructor and posts it to hostsLiveData.
 * Entries come from a saved JSON array. If none are usable, the bundled resource list is used
 * instead. findCurrentHostIndex locates the active host in the result.
 */
package app.billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mok.android.common.MainApplication
import app.core2.UrlPayloadRouter
import app.handlers.AppConfig
import mok.android.R
import mok.android.model.HostItem
import org.json.JSONArray
import org.json.JSONException
import app.prefs.PrefsStore

class DebugServerViewModel(val pref: PrefsStore) : ViewModel() {
	
		var hostList = ArrayList<HostItem>()
		val hostsLiveData = MutableLiveData<Any>()
	
		init {
			(pref.prefs.getString("debug_server_list","") ?: "").let {
				val hostStringArray: ArrayList<String> = ArrayList()
				if (it.isNotEmpty()) {
					try {
						// Malformed JSON is caught below and leaves the list empty, so the bundled
						// list is used.
						val jsonObj = JSONArray(it)
						for (i in 0 until jsonObj.length()) {
							hostStringArray.add(jsonObj.optString(i))
						}
					} catch (e: JSONException) {
						e.message
					}
				}
				var hostArray = hostStringArray
				// Fall back to the bundled server list when nothing is saved
				if(hostArray.size <= 0){
					val application = MainApplication.instance
					val context = application.applicationContext
					if(AppConfig.debugServerUrls.isEmpty()){
						// Cached in AppConfig, so the resource array is read only on the first
						// fallback.
						AppConfig.debugServerUrls = context.resources.getStringArray(R.array.debug_setting_server_urls)
					}
					hostArray = AppConfig.debugServerUrls.toCollection(ArrayList())
				}
				val tempList = arrayListOf<HostItem>()
				hostArray.forEach {url ->
					val urlSet = url.split(",")
					// Each entry is split at commas, and its first two parts build a HostItem.
					tempList.add(HostItem(urlSet[0], urlSet[1]))
				}
				hostList = tempList
				findCurrentHostIndex()
				hostsLiveData.postValue(hostList)
			}
		}
	
		/**
		 * Returns the first index whose url equals UrlPayloadRouter.hostPrefix, else 0, which is
		 * also the answer for an empty list. With the match at the third entry it returns 2.
		 */
		fun findCurrentHostIndex() : Int {
			var selectServer = -1
			for (i in hostList.indices) {
				if (hostList[i].url == UrlPayloadRouter.hostPrefix) {
					selectServer = i
					break
				}
			}
			if (selectServer < 0) selectServer = 0
			return selectServer
		}
	}
