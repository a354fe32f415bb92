package com.telrenex.security.exception;

import java.security.cert.CertificateException;
import java.util.Date;

/**
 * 인증서 폐지 시 발생하는 CertificateException
 * <p>
 * 
 */
public class CertificateRevokedException extends CertificateException {
	private static final long	serialVersionUID	= 1L;

	/** Create a new <code>CertificateRevokedException</code>.
     */
    public CertificateRevokedException() { }

    /** Create a new <code>CertificateRevokedException</code>, with a
     * printable message explaining the reason for the exception.
     */
    public CertificateRevokedException(String msg) { super(msg); }
    
    /**
     * revokedReasonString stays null with this constructor; use the four-argument one when a
     * readable reason is needed.
     */
    public CertificateRevokedException(String msg, Date date, int reason) {
    	super(msg);
    	
    	revokedDate		= date;
    	revokedReason	= reason;
    }

    /**
     * None of the values are checked, so date and reasonstring may be null.
     */
    public CertificateRevokedException(String msg, Date date, int reason, String reasonstring) {
    	super(msg);
    	
    	revokedDate			= date;
    	revokedReason		= reason;
    	revokedReasonString	= reasonstring;
    }
    
    /** 
     * 인증서 폐지일자를 반환한다.
     * 
     * @return			폐지일자
     */
    public Date getRevokedDate() {
    	// Null when the exception was built with only a message or with no arguments.
    	return revokedDate;
    }
    
    /** 
     * 인증서 폐지 사유를 반환한다.
     * 
     * @return			폐지사유
     */
    public int getRevokedReason() {
    	// 0 when the exception was built without a reason, because the field is never assigned
    	// then.
    	return revokedReason;
    }
    
    /** 
     * 인증서 폐지 사유 문자열을 반환한다.
     * 
     * @return			폐지사유 문자열
     */
    public String getRevokedReasonString() {
    	return revokedReasonString;
    }
    
    private Date	revokedDate;
    private int		revokedReason;
    private String	revokedReasonString;
}
