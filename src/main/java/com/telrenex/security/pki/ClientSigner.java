package com.telrenex.security.pki;

import com.telrenex.security.Init;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.apache.xml.security.utils.Base64;

/**
 * Client 기본 전자서명 클래스로 신원을 증명할 필요가 없는 경우 사용된다.
 * <p>
 * 
 */
public class ClientSigner {
	/**
	 * 전자 서명 대상 파일과 함께 전자 서명자를 생성한다.
	 * 
	 * @param filePath
	 *            파일 이름
	 * @throws FileNotFoundException
	 *             파일 입출력 예외 처리
	 */
	public ClientSigner(String filePath) throws FileNotFoundException {
		if (filePath == null || filePath.length() == 0)
			throw new IllegalArgumentException();

		// The stream opened here is closed by init(), so the file is read exactly once, during
		// construction.
		this.is = new FileInputStream(new File(filePath));
		this.init();
	}

	/**
	 * 전자 서명 대상 입력 스트림과 함께 전자 서명자를 생성한다.
	 * 
	 * @param is
	 *            입력 스트림
	 */
	public ClientSigner(InputStream is) {
		if (is == null)
			throw new IllegalArgumentException();

		this.is = is;
		this.init();
	}

	/**
	 * 전자 서명 대상 바이트 배열과 함께 전자 서명자를 생성한다.
	 * 
	 * @param pt
	 *            바이트 배열
	 */
	public ClientSigner(byte[] pt) {
		if (pt == null)
			throw new IllegalArgumentException();

		this.is = new ByteArrayInputStream(pt);
		this.init();
	}

	/**
	 * 기본 전자서명자를 초기화 한다.
	 */
	private void init() {
		// try-with-resources closes this.is when the digest is done, even a stream the caller
		// passed in, so the caller must not read it afterwards.
		try (InputStream in = this.is) {
			Init init = Init.getProperty();
			MessageDigest hash = MessageDigest.getInstance(init.getDefaultMD(), "BC");

			DigestInputStream dis = new DigestInputStream(in, hash);
			// Reading to end of stream pushes every byte through the digest; the result covers the
			// whole input.
			while (dis.read() >= 0)
				;
			this.digestedValue = Base64.encode(dis.getMessageDigest().digest());
		} catch (NoSuchAlgorithmException e) {
			// ignore this exception
		} catch (NoSuchProviderException e) {
			// ignore this exception
		} catch (IOException e) {
			// ignore this exception
		}
	}

	/**
	 * 입력 데이터의 원본에 대한 해시값을 Base64 인코딩하여 얻는다.
	 * 
	 * @return 해시값의 Base64 인코딩
	 */
	public String getDigestedValue() {
		// Null when init() caught an exception, because then no digest was ever stored.
		if (this.digestedValue == null || this.digestedValue.length() == 0)
			return null;

		return this.digestedValue;
	}

	private InputStream is;
	private String		digestedValue;
}
