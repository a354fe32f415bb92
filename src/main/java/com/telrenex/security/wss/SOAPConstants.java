package com.telrenex.security.wss;

import java.io.Serializable;

import javax.xml.namespace.QName;

public interface SOAPConstants extends Serializable {
	
	/**
	 * SOAP Envelope의 네임스페이스 URI를 검색한다.
	 * @return SOAP 엘리먼트의 기본 URI
	 */
	String getEnvelopeURI();
	
	/**
	 * 기본 SOAP 엘리먼트의 Qualified name(QName)을 검색한다.
	 * @return 기본 SOAP 엘리먼트(Envelope)의 QName
	 */
	QName getEnvelopeQName();
	
	/**
	 * SOAP Header 엘리먼트의 QName을 검색한다.
	 * @return SOAP Header 엘리먼트의 QName
	 */
	QName getHeaderQName();
	
	/**
	 * SOAP Body 엘리먼트의 QName을 검색한다.
	 * @return SOAP Body 엘리먼트의 QName
	 */
	QName getBodyQName();
	
	/**
	 * role attribute의 QName을 검색한다.
	 * @return role attribute의 QName
	 */
	QName getRoleAttributeQName();
	
	/**
	 * 다음 노드에 대한 role 문자열(URI)를 검색한다.
	 * @return 다음 노드에 대한 role 문자열
	 */
	String getNextRoleURI();
	
	/**
	 * mustUnderstand attribute의 값을 검색한다.
	 * @return mustUnderstand 값
	 */
	String getMustUnderstand();

	/**
	 * mustunderstand attribute의 값을 검색한다.
	 * @return mustunderstand 값
	 */
	String getMustunderstand();
	
	/** SOAP 1.1 상수. */
	public static final SOAP11Constants SOAP11_CONSTANTS = new SOAP11Constants();

	/** SOAP 1.2 상수. */
	public static final SOAP12Constants SOAP12_CONSTANTS = new SOAP12Constants();

}
