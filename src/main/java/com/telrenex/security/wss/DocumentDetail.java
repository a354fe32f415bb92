package com.telrenex.security.wss;

import java.io.InputStream;

public class DocumentDetail {
	
	/**
	 * 첨부문서URI, 문서필드(cid...).
	 */
	public String uri;
	
	/**
	 * 첨부문서의 데이터 스트림.
	 */
	public InputStream stream;
	
	/**
	 * 첨부문서의 콘텐츠 타입.
	 */
	public String contentType;

}
