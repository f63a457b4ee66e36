package mok.android.share;

import android.annotation.SuppressLint;
import android.content.Context;

import mok.android.R;

/**
 * 설정정보를 위한 클래스.
 */
public class Config {

	public static final int SERVER = 0;
	public static final int WEB = 1;
	
	public static boolean isDebug = false;
	
	// URL 저장소
	private String serverUrls[] = new String[25]; 
	
	// 해당 클래스 객체
	private static Config instance;
	
	// 생성 Lock
	@SuppressLint("UseValueOf")
	private static Object lock = new Boolean(true);
	
	/**
	 * 저장소 생성.
	 */
	private Config(Context context) {
		// Slot order is fixed: getPrimaryServerUrl reads slot 11 and getSecureServerUrl reads slot
		// 12, and the array holds exactly 25 entries, so any reordering or added URL must keep
		// those indexes and the array size in step.
		serverUrls[0] = context.getResources().getString(R.string.config_m_server_url_normal);
		serverUrls[1] = context.getResources().getString(R.string.config_m_server_url_secure);
		serverUrls[2] = context.getResources().getString(R.string.config_mdev_server_url_normal);
		serverUrls[3] = context.getResources().getString(R.string.config_mdev_server_url_secure);
		serverUrls[4] = context.getResources().getString(R.string.config_server_url_normal);
		serverUrls[5] = context.getResources().getString(R.string.config_server_url_secure);
		serverUrls[6] = context.getResources().getString(R.string.config_m_store_server_url_normal);
		serverUrls[7] = context.getResources().getString(R.string.config_m_store_server_url_secure);
		serverUrls[8] = context.getResources().getString(R.string.config_server_com_url_normal);
		serverUrls[9] = context.getResources().getString(R.string.config_server_com_url_secure);
		serverUrls[10] = context.getResources().getString(R.string.config_store_imac_url);
		serverUrls[11] = context.getResources().getString(R.string.config_mobile_main_store_url_normal);
		serverUrls[12] = context.getResources().getString(R.string.config_mobile_main_store_url_secure);
		serverUrls[13] = context.getResources().getString(R.string.config_server_order_url);
		serverUrls[14] = context.getResources().getString(R.string.config_mstg_mobile_main_store_normal);
		serverUrls[15] = context.getResources().getString(R.string.config_mstg_mobile_main_store_secure);
		serverUrls[16] = context.getResources().getString(R.string.config_mdev_server_url_normal_without_port);
		serverUrls[17] = context.getResources().getString(R.string.config_mdev_server_url_secure_without_port);
		serverUrls[18] = context.getResources().getString(R.string.config_server_order_test_url);
		serverUrls[19] = context.getResources().getString(R.string.config_server_search_dev_url);
		serverUrls[20] = context.getResources().getString(R.string.config_server_search_url);
		serverUrls[21] = context.getResources().getString(R.string.config_mdev2_server_url_normal);
		serverUrls[22] = context.getResources().getString(R.string.config_mdev2_server_url_secure);
		serverUrls[23] = context.getResources().getString(R.string.config_mstg2_server_url_normal);
		serverUrls[24] = context.getResources().getString(R.string.config_mstg2_server_url_secure);
	}
	
	/**
	 * 해당  객체 생성.
	 * @param context context
	 * @return Config
	 */
	public static Config getInstance(Context context){
		// Only the first caller's context is read; later calls return the same instance whatever
		// context they pass.
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					instance = new Config(context);
				}
			}			
		}
		
		return instance;
	}
	
	/**
	 * 서버 URL 조회.
	 * @param serverType 서버 URL 인덱스
	 * @return String 서버 URL
	 */
	public String getServerUrl(int serverType){
		// serverType is a raw array index from 0 to 24; any other value throws
		// ArrayIndexOutOfBoundsException. SERVER and WEB select slots 0 and 1 here.
		return serverUrls[serverType];
	}
	
	
	/**
	 * 대표 서버 URL 조회.
	 * @param serverType 서버 유형 (사용되지 않음)
	 * @return String 서버 URL
	 */
	public String getPrimaryServerUrl(int serverType){
		// serverType is ignored; this always returns slot 11.
		return serverUrls[11];
	}
	
	/**
	 * 대표 서버 Secure URL 조회.
	 * @return String 서버 URL
	 */
	public String getSecureServerUrl(){
		return serverUrls[12];
	}
	
	/**
	 * 서버 URL 목록 조회.
	 * @return String[] 서버 URL 목록
	 */
	public String[] getServerUrls(){
		// Returns the backing array itself, so writing into it changes what every getter returns.
		return serverUrls;
	}
	
	/**
	 * 기능 URL 조회
	 * @param uri 기능 URL
	 * @param serverType 서버 유형
	 * @return String 서버 URL + 기능 URL
	 */
	public String buildUrl(String uri, int serverType){
		// The uri is appended as is, with no separator added.
		return getPrimaryServerUrl(serverType) + uri;
	}
	
}
