/*
 * Holds per-service endpoint settings parsed from a JSON array response. Each array element
 * becomes one slot in four parallel arrays: service key, server URL, API URL and supported client
 * version. Lookups map a LauncherServiceType to a key string, find the first entry with that key,
 * and fall back to the entry holding the default key. Until init has parsed a response, every
 * lookup returns null.
 */
package com.pririra.launcher.data;

import android.content.Context;

import com.pririra.launcher.LauncherServiceType;

import app.call.ApiDataHolder;

import app.core2.StringUtils2;
import app.core2.StringDecoder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.DebugLog;

/**
 * <pre>
 * 동적으로 받은 API 관련 정보 및 설정값 보관 
 * </pre>
 */
public class LauncherApiData
{
	private static final String serviceKey = StringDecoder.decodeString("");
	
	private static final String serverUrlKey = StringDecoder.decodeString("");
	
	private static final String apiUrlKey = StringDecoder.decodeString("");
	
	private static final String versionKey = StringDecoder.decodeString("");
	
	private static final String defaultKey = StringDecoder.decodeString("");
	
	private Context context;
	
	/**
	 * Kept only as the source for parseEntries; set to null when init fails to parse a response.
	 */
	private JSONArray jsonArray = null;
	
	/**
	 * The four arrays are parallel: index i of each holds the fields of the i-th JSON element, so
	 * they must always be replaced together.
	 */
	private String[] serviceKeys = null;
	
	private String[] serverUrls = null;
	
	private String[] apiUrls = null;
	
	private String[] supportClientVersions = null;
	
	/**
	 * Index of the first entry whose key equals the default key, or -1 when none matches;
	 * findServiceIndex falls back to it.
	 */
	private int findDefaultIndex()
	{
		List<String> keysList = Arrays.asList(serviceKeys);
		int i = keysList.indexOf(StringDecoder.decodeString(""));
		
		return i;
	}
	
	/**
	 * 싱글톤 인스턴스인 LauncherApiData을 반환한다.
	 * 
	 * @return {@link LauncherApiData}
	 */
	public static LauncherApiData getInstance()
	{
		return ApiDataHolder.apiData;
	}
	
	/**
	 * With no matching or default entry, only PAY_KEY gets a fixed URL and the others get null.
	 * When an entry is found but its API URL is empty, a fixed URL is chosen per service type.
	 * Types with no case, such as SERVICE or VALID, get an empty string instead of null.
	 */
	public String getCallQuestAPIUrl(LauncherServiceType service)
	{
		if (serviceKeys == null || serviceKeys.length == 0)
			return null;
		
		int i = findServiceIndex(service);
		
		if (i < 0)
			return service.equals(com.pririra.launcher.LauncherServiceType.PAY_KEY) ? StringDecoder.decodeString("") : null;
		
		String url = apiUrls[i];
		
		if (StringUtils2.isEmpty(url))
		{
			switch (service)
			{
			case ACK:
			case ACK_ONLY:
				url = StringDecoder.decodeString("");
				
				break;
			case REGISTRATION:
				url = StringDecoder.decodeString("");
				
				break;
			case DELETE:
			case DELETE_ONLY:
				url = StringDecoder.decodeString("");
				
				break;
			case FEEDBACK:
				url = StringDecoder.decodeString("");
				
				break;
			case SVCAGREE:
				url = StringDecoder.decodeString("");
				
				break;
			case PAY_KEY:
				url = StringDecoder.decodeString("");
				
				break;
			default:
				url = "";
			}
		}
		
		return url;
	}
	
	public String getCallQuestServerUrl(LauncherServiceType service)
	{
		if (serviceKeys == null || serviceKeys.length == 0)
			return null;
		
		int i = findServiceIndex(service);
		
		if (i < 0)
			return null;
		
		return serverUrls[i];
	}
	
	/**
	 * The index is not checked against the array length, so the caller must pass 0 to
	 * serverUrls.length - 1, or the access throws.
	 */
	public String getDefaultDomainUrl(int index)
	{
		if (serviceKeys == null || serviceKeys.length == 0 || serverUrls == null)
			return null;
		
		return serverUrls[index];
	}
	
	public String getSupportClientVersion(LauncherServiceType service)
	{
		if (serviceKeys == null || serviceKeys.length == 0)
			return null;
		
		int i = findServiceIndex(service);
		
		if (i < 0)
			return null;
		
		if (supportClientVersions != null)
			return supportClientVersions[i];
		
		return null;
	}
	
	/**
	 * If the response is not a valid JSON array, jsonArray is cleared but the arrays from an
	 * earlier successful init stay in use.
	 */
	public void init(Context context, String jsonResponse)
	{
		if (jsonResponse == null || context == null)
			return;
		
		this.context = context;

		try
		{
			jsonArray = new JSONArray(jsonResponse);
			parseEntries();
		} catch (Exception e)
		{
			jsonArray = null;
		}		
	}

	/**
	 * With duplicate keys the first entry wins; an unknown key gives the default entry's index,
	 * which can itself be -1.
	 */
	private int findServiceIndex(LauncherServiceType service)
	{
		if (serviceKeys == null || serviceKeys.length == 0)
			return -1;
		
		String key = getServiceKey(service);
		
		List<String> keysList = Arrays.asList(serviceKeys);
		int i = keysList.indexOf(key);

		return i < 0 ? findDefaultIndex() : i;
	}
	
	/**
	 * Compares by identity, so any type not listed, and null, falls through to the last key.
	 */
	private String getServiceKey(LauncherServiceType service)
	{
		if (service == com.pririra.launcher.LauncherServiceType.ACK)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.REGISTRATION)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.SERVICE)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.DELETE)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.DELETE_ONLY)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.ACK_ONLY)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.VALID)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.FEEDBACK)
			return StringDecoder.decodeString("");
		else if (service == com.pririra.launcher.LauncherServiceType.PAY_KEY)
			return StringDecoder.decodeString("");
		else
			return StringDecoder.decodeString("");
	}

	private void parseEntries()
	{
		if (jsonArray == null || context == null)
			return;

		// Arrays are sized to the element count; an element that is not an object is logged and
		// leaves null in all four slots at its index.
		int count = jsonArray.length();

		serviceKeys = new String[count];
		serverUrls = new String[count];
		apiUrls = new String[count];
		supportClientVersions = new String[count];

		for (int i = 0; i < count; i++)
		{
			try
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				serviceKeys[i] = optString(jsonObject, StringDecoder.decodeString(""));
				serverUrls[i] = optString(jsonObject, StringDecoder.decodeString(""));
				apiUrls[i] = optString(jsonObject, StringDecoder.decodeString(""));
				supportClientVersions[i] = optString(jsonObject, StringDecoder.decodeString(""));
			} catch (Exception e)
			{
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * Returns null when the field is absent or cannot be read as a string, so callers see a
	 * missing field and a bad value the same way.
	 */
	private String optString(JSONObject jsonObject, String field)
	{
		if (jsonObject == null || context == null)
			return null;

		if (!jsonObject.has(field))
			return null;

		try
		{
			return jsonObject.getString(field);
		} catch (Exception e)
		{
			DebugLog.logException(e);
		}

		return null;
	}
}
