package com.telrenex.security.wss;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Carries a numeric error code, and its message is built from that code and an optional message
 * id.
 */
public class WSSecurityException extends Exception {
	
	private static final long serialVersionUID = 8987738827639379995L;
	
	/** Field FAILURE */
	public static final int FAILURE = 0;
	/** Field UNSUPPORTED_SECURITY_TOKEN */
	public static final int UNSUPPORTED_SECURITY_TOKEN = 1;
	/** Field UNSUPPORTED_ALGORITHM */
	public static final int UNSUPPORTED_ALGORITHM = 2;
	/** Field INVALID_SECURITY */
	public static final int INVALID_SECURITY = 3;
	/** Field INVALID_SECURITY_TOKEN */
	public static final int INVALID_SECURITY_TOKEN = 4;
	/** Field FAILED_AUTHENTICATION */
	public static final int FAILED_AUTHENTICATION = 5;
	/** Field FAILED_CHECK */
	public static final int FAILED_CHECK = 6;
	/** Field SECURITY_TOKEN_UNAVAILABLE */
	public static final int SECURITY_TOKEN_UNAVAILABLE = 7;
	/** Field MESSAGE_EXPIRED */
	public static final int MESSAGE_EXPIRED = 8;
	/** Field FAILED_ENCRYPTION */
	public static final int FAILED_ENCRYPTION = 9;
	/** Field FAILED_SIGNATURE */
	public static final int FAILED_SIGNATURE = 10;
	
	/**
	 * The map is keyed by boxed Integer, so lookups must box the code the same way.
	 */
	private static final Map FAULT_CODE_MAP = new HashMap();
	
	static {
		// FAILURE, MESSAGE_EXPIRED, FAILED_ENCRYPTION and FAILED_SIGNATURE get no entry, so
		// getFaultCode returns null for them.
		FAULT_CODE_MAP.put(new Integer(UNSUPPORTED_SECURITY_TOKEN),
				WSConstants.UNSUPPORTED_SECURITY_TOKEN);
		FAULT_CODE_MAP.put(new Integer(UNSUPPORTED_ALGORITHM),
				WSConstants.UNSUPPORTED_ALGORITHM);
		FAULT_CODE_MAP.put(new Integer(INVALID_SECURITY), WSConstants.INVALID_SECURITY);
		FAULT_CODE_MAP.put(new Integer(INVALID_SECURITY_TOKEN),
				WSConstants.INVALID_SECURITY_TOKEN);
		FAULT_CODE_MAP.put(new Integer(FAILED_AUTHENTICATION),
				WSConstants.FAILED_AUTHENTICATION);
		FAULT_CODE_MAP.put(new Integer(FAILED_CHECK), WSConstants.FAILED_CHECK);
		FAULT_CODE_MAP.put(new Integer(SECURITY_TOKEN_UNAVAILABLE),
				WSConstants.SECURITY_TOKEN_UNAVAILABLE);
	}
	
	/** Field errorCode */
	private int errorCode;
	
	/**
	 * 생성자.
	 *
	 * @param errorCode
	 * @param msgId
	 * @param t
	 */
	public WSSecurityException(int errorCode, String msgId, Throwable t) {
		// For example, code 10 with "XMLSecurityException" yields the message "10
		// (XMLSecurityException)".
		super(getMessage(errorCode, msgId), t);
		this.errorCode = errorCode;
	}
	
	/**
	 * 생성자.
	 *
	 * @param errorCode
	 * @param msgId
	 */
	public WSSecurityException(int errorCode, String msgId) {
		this(errorCode, msgId, null);
	}
	
	/**
	 * 생성자.
	 *
	 * @param errorCode
	 */
	public WSSecurityException(int errorCode) {
		this(errorCode, null, null);
	}
	
	/**
	 * 생성자.
	 * 
	 * @param errorMessage
	 */
	public WSSecurityException(String errorMessage) {
		// The string constructors leave errorCode at 0, which equals FAILURE.
		super(errorMessage);
	}
	
	/**
	 * 생성자.
	 * 
	 * @param errorMessage
	 * @param t
	 */
	public WSSecurityException(String errorMessage, Throwable t) {
		super(errorMessage, t);
	}
	
	/**
	 * 에러코드 반환.
	 *
	 * @return 에러코드
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * @return qualified name of the fault code
	 */
	public QName getFaultCode() {
		// Returns null for any code without a map entry.
		return (QName)FAULT_CODE_MAP.get(new Integer(errorCode));
	}
	
	/**
	 * 결과 메시지 생성.
	 *
	 * @param errorCode
	 * @param msgId
	 * @return 에러코드와 메시지 ID로 구성된 메시지
	 */
	private static String getMessage(int errorCode, String msgId) {
		String msg = String.valueOf(errorCode);
		if (msgId != null) {
			// A null msgId yields only the number, e.g. "3".
			msg = msg + " (" + msgId + ")";
		}
		return msg;
	}

}
