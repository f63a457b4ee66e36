package mok.android.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 를 저장/조회하는 기능을 제공한다.
 * 
 *
 */
public class PreferencesHolder {

	/**
	 * 생성자.
	 */
	private PreferencesHolder() {
	}
	
	/** preference 파일명 */
	public static final String PREFERENCE_FILENAME = "preference";
	/** preference push 키 */
	public static final String PREFERENCE_PUSH_ALRAM = "push_alram";
	/** push 배송 */
	public static final String PREFERENCE_PUSH_ALRAM_ORDER = "push_alram_order";

	/**
	 * PreferencesHolder 객체.
	 * @param context context
	 * @return SharedPreferences
	 */
	public static SharedPreferences getPreferences(Context context) {
		// Every key above is stored in this single private file named "preference".
		return context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
	}
}
