package com.telrenex.security;

/**
 * 버전 정보를 추출할 수 있습니다
 *
 */
public class Version {
	/**
	 * TOOLKIT 의 구분입니다.
	 */
	public static final String TOOLKIT_TYPE = "server";

	public static final String version = "1.0.13";
}
