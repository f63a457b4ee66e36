/*
 * Defines the error codes returned by server and SDK validation as public String constants, each
 * produced by StringDecoder when the class is initialized. successServiceRegistration checks a
 * received code against a fixed set of ten values and treats any match as a successful service
 * registration. Because every code is a String, a received code has to be compared with equals: ==
 * compares object identity, not text.
 */
package com.pririra.launcher.data;

import app.core2.StringDecoder;

/**
 * <pre>
 * 서버 및 SDK에서 수행하는 유효성 검사에서 반환된 
 * 에러 코드를 정의
 * </pre>
 */
public class LauncherErrorCode
{
	public final static String ERROR_PARAM_NOT_FOUND_RX_MDN = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_RX_MDN = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_NOT_FOUND_SERVICE_NUM = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_SERVICE_NUM = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_NOT_FOUND_MENT_CODE = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_MENT_CODE = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_PLATFORM_TYPE = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_COMMAND_TYPE = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_INVOKE_METHID = StringDecoder.decodeString("");
	
	public final static String ERROR_PARAM_INVALID_PNS_TOKEN = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_CLIENT_ID = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_SERVICE_NODE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_PROVIDE_SERVICE_NODE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_MENT_CODE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_MENT_CODE_FOR_WAP = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_MENT_CODE_FOR_APP = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_MENT_CODE_FOR_VTS = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_DOWNLOAD_HISTORY = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_PROVIDE_DEVICE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_USER = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_REGISTRATION_NEW_USER = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_REGISTRATION_UPDATE_USER = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_LAUNCHER = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_SERVICE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_PROVIDE_SERVICE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_USER_LAUNCHER = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_LAUNCHER = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_USER_INFO = StringDecoder.decodeString("");
	
	public final static String SDK_ERROR_NEED_GCM_REREGISTRATION = StringDecoder.decodeString("");
	
	public final static String SDK_ERROR_IGNORE_GCM_REREGISTRATION = StringDecoder.decodeString("");
	
	public final static String SDK_ERROR_IGNORE_ACKNOWLEDGE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_PAYLOAD_VERSION = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_PAYLOAD_VERSION = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_PAYLOAD_DATA = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_PAYLOAD_DEST = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_SERVICE = StringDecoder.decodeString("");
	
	public final static String ERROR_BAD_COMMAND = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_SERVICE_TARGET = StringDecoder.decodeString("");
	
	public final static String ERROR_SERVICE_FAIL = StringDecoder.decodeString("");
	
	public final static String ERROR_NETWORK = StringDecoder.decodeString("");
	
	public final static String ERROR_BAD_PARAM = StringDecoder.decodeString("");
	
	public final static String ERROR_USER_FULL = StringDecoder.decodeString("");
	
	public final static String ERROR_CONNECTION_FAIL = StringDecoder.decodeString("");
	
	public final static String ERROR_REGISTRATION_ONLY = StringDecoder.decodeString("");
	
	public final static String ERROR_ACK_FAIL = StringDecoder.decodeString("");
	
	public final static String ERROR_DELETE_FAIL = StringDecoder.decodeString("");
	
	public final static String ERROR_VALID_CHECK_FAIL = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_APP = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_DEVICE_INFO = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_FOUND_CONFIG = StringDecoder.decodeString("");
	
	public final static String ERROR_GOOGLE_REGISTRATION_ERROR = StringDecoder.decodeString("");
	
	public final static String ERROR_NO_EXIST_SENDER_ID = StringDecoder.decodeString("");
	
	public final static String ERROR_UNKNOWN = StringDecoder.decodeString("");
	
	public final static String ERROR_ROOTING_DEVICE = StringDecoder.decodeString("");
	
	public final static String ERROR_NOT_EXIST_AGREEMENT_DATA = StringDecoder.decodeString("");
	
	public final static String ERROR_INVALID_SIGNING_KEY = StringDecoder.decodeString("");
	
	/**
	 * Compared with equals like every other code here; holding the same text is what counts, not
	 * being the same object.
	 */
	public final static String ERROR_NONE = StringDecoder.decodeString("");
	
	/**
	 * 서비스 등록이 성공한 것으로 보는 에러 코드인지 확인함
	 */
	public static boolean successServiceRegistration(String errorCode)
	{
		// Decodes each value anew on every call instead of reading the constants above. The match
		// is an exact, case-sensitive equals, so the order of the checks does not change the
		// result. A null errorCode never matches, because equals(null) is false, so null returns
		// false.
		if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		else if (StringDecoder.decodeString("").equals(errorCode))
			return true;
		
		return false;
	}
}
