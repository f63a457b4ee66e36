/*
 * Stores the launcher's service-agreement settings (agreement state, change date, customer name
 * and launcher ID) in a private SharedPreferences file. init must run first: it opens the file and
 * creates the one editor that every setter writes into. Nothing is persisted until saveData
 * applies the staged values, or deleteData clears and applies. Getters, exists and toString read
 * the applied preferences, and exists gates toString.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.call.AgreementDataHolder;

import android.text.TextUtils;
import app.core2.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.DebugLog;

/**
 * <pre>
 * 런쳐앱의 서비스동의에 관한 설정값 보관 및 조회
 * </pre>
 */
public class LauncherAgreementData
{
	private SharedPreferences preferences;
	
	/**
	 * One editor is created per init and shared by every setter, saveData and deleteData, so
	 * staged values accumulate in it until applied.
	 */
	private SharedPreferences.Editor editor;

	private final String agreeStateKey = StringDecoder.decodeString("");
	
	private final String changedDateKey = StringDecoder.decodeString("");
	
	private final String customerNameKey = StringDecoder.decodeString("");
	
	private final String launcherIdKey = StringDecoder.decodeString("");
	
	/**
	 * Static, unlike the four value keys, and used only as the last part of the preferences file
	 * name built in init.
	 */
	private static final String dataKey = StringDecoder.decodeString("");
	
	public static LauncherAgreementData getInstance()
	{
		return AgreementDataHolder.agreementData;
	}
	
	public void deleteData()
	{
		if (editor == null)
			return;
		
		editor.clear();
		editor.apply();
	}
	
	/**
	 * True only when all four values are present and non-empty in the applied preferences; false
	 * before init has run.
	 */
	public boolean exists()
	{
		if (preferences == null)
			return false;
		
		if (TextUtils.isEmpty(preferences.getString(agreeStateKey, null))
			|| TextUtils.isEmpty(preferences.getString(changedDateKey, null))
			|| TextUtils.isEmpty(preferences.getString(customerNameKey, null))
			|| TextUtils.isEmpty(preferences.getString(launcherIdKey, null)))
			return false;
		
		return true;
	}
	
	/**
	 * 서비스 동의여부 확인
	 */
	public String getAgreeState()
	{
		// Reads the applied preferences, so a value staged by a setter shows here only after
		// saveData; init must have run first or preferences is null.
		return this.preferences.getString(agreeStateKey, null);
	}
	
	/**
	 * 설정값 변경 일자
	 */
	public String getChangedDate()
	{
		return this.preferences.getString(changedDateKey, null);
	}
	
	/**
	 * 가입 사용자의 성명
	 * 
	 * @return String
	 */
	public String getCustomerName()
	{
		return this.preferences.getString(customerNameKey, null);
	}
	
	/**
	 * 런쳐의 고유ID (Launcher Client ID)
	 * 
	 * @return String
	 */
	public String getLauncherID()
	{
		return this.preferences.getString(launcherIdKey, null);
	}
	
	/**
	 * 설정값 초기화 (호출하는 곳에서 반드시 사용후 saveData()를 호출해 주어야 함)
	 * 
	 * @param context
	 */
	public void init(Context context)
	{
		if (context == null)
			return;
		
		// The file name is the application package name followed by two fixed parts, so every
		// Context of the same app opens the same file.
		this.preferences = context.getSharedPreferences(new StringBuilder().insert(0, context.getApplicationContext().getPackageName())
									.append(StringDecoder.decodeString(""))
									.append(dataKey).toString(), Context.MODE_PRIVATE);
		
		this.editor = this.preferences.edit();		
	}
	
	public void saveData()
	{
		if (editor == null || preferences == null)
			return;
		
		editor.apply();
	}
	
	/**
	 * 서비스 동의여부 등록
	 * 
	 * @param state 서비스 동의여부
	 */
	public void setAgreeState(boolean state)
	{
		if (editor == null || preferences == null)
			return;
		
		// Stores one of two fixed strings rather than a boolean, which exists and toString then
		// read back as text.
		if (state)
			editor.putString(agreeStateKey, StringDecoder.decodeString(""));
		else
			editor.putString(agreeStateKey, StringDecoder.decodeString(""));
	}
	
	/**
	 * 설정값 변경 일자 등록
	 */
	public void setChangedDate()
	{
		if (editor == null || preferences == null)
			return;
		
		try
		{
			Date date = new Date(System.currentTimeMillis());
			DateFormat formatter = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.KOREA);
			
			editor.putString(changedDateKey, formatter.format(date));
		} catch (Exception e)
		{
			DebugLog.logException(e);
		}
	}
	
	/**
	 * 가입 사용자의 성명 등록
	 * 
	 * @param customerName 성명
	 */
	public void setCustomerName(String customerName)
	{
		if (editor == null || preferences == null)
			return;
		
		editor.putString(customerNameKey, customerName);
	}
	
	/**
	 * 런쳐의 고유ID (Launcher Client ID) 등록
	 * 
	 * @param launcherID 고유ID
	 */
	public void setLauncherID(String launcherID)
	{
		if (editor == null || preferences == null)
			return;
		
		editor.putString(launcherIdKey, launcherID);
	}
	
	@Override
	public String toString()
	{
		// Returns null rather than a partial string when any of the four values is missing.
		if (!exists())
			return null;
		
		StringBuilder sb = new StringBuilder();
		
		sb.insert(0, StringDecoder.decodeString(""));
		sb.append(getCustomerName());
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(getLauncherID());
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(getAgreeState());
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(StringDecoder.decodeString(""));
		sb.append(getChangedDate());
				
		return sb.toString();
	}

}
