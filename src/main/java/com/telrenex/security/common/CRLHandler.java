package com.telrenex.security.common;

import com.telrenex.security.Init;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <ul>
 * <li> 기    능 : CRL을 Cache하여 해당 <code>X509CRL</code>을 리턴해주는 클래스(Singleton).
 */
public class CRLHandler
{
	/**
	 * <ul>
	 * <li> 기    능 : 객체를 생성하여 리턴.
	 * <li> 설    명 : Singleton.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : <code>CRLHandler</code> : 객체.
	 * </ul>
	 */
	public synchronized static CRLHandler getInstance()
	{
		// Created on first call only, so the cache settings are read once per JVM, and later
		// changes to Init are not picked up.
		if (instance == null) {
			instance = new CRLHandler();
		}

		return instance;
	}

	private static CRLHandler instance = null;
	
	private String crlCacheDir;

	/**
	 * <ul>
	 * <li> 기    능 : 생성자.
	 * <li> 설    명 : CRL 캐시 설정을 Load하고 속성에 값을 설정한다.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : 없음.
	 * </ul>
	 */
	protected CRLHandler()
	{
		Init init = Init.getProperty();

		String crlCacheMethod = init.getCRLCacheMethod();
		// Only the exact value "1" selects the in-memory map. Null, empty or any other value falls
		// back to disk files.
		if ((crlCacheMethod == null) || (crlCacheMethod.length() == 0) || (crlCacheMethod.compareTo("1") != 0)) {
			this.useMemoryCache = false;
		}
		else {
			this.useMemoryCache = true;
		}

		String crlCacheDir = init.getCRLCacheDir();

		// An empty directory setting is treated like none, so cacheFile then resolves names
		// against the working directory.
		if ((crlCacheDir == null) || (crlCacheDir.length() == 0)) {
			this.crlCacheDir = null;
		}
		else {
			this.crlCacheDir = crlCacheDir;
		}
	}

	/**
	 * <ul>
	 * <li> 기    능 : CDP URL에 대응하는 <code>X509CRL</code> 객체를 리턴.
	 * <li> 설    명 : Memory Cache 방식을 사용하는 것으로 설정된 경우 Memory상의 Map객체에서 <code>X509CRL</code> 리턴, 설정되지 않은 경우 디스크 Cache의 <code>X509CRL</code> 파일에서 {@link CertificateFactory#generateCRL(InputStream) } 메소드를 사용하여 <code>X509CRL</code> 리턴.
	 * <li> 인    자 : <code>String</code> CDP URL.
	 * <li> 출    력 : <code>X509CRL</code> : CDP URL에 해당하는 <code>X509CRL</code>.
	 * </ul>
	 */
	public synchronized X509CRL get(String crlName)
	{
		X509CRL crl = null;
		File f;

		if (useMemoryCache) {
			// An unknown name gives null, the same result as a missing file in disk mode.
			return (X509CRL) cdpMap.get(crlName);
		}

		f = cacheFile(crlName);

		if ((f == null) || !f.exists()) {
			return null;
		}

		try (FileInputStream fis = new FileInputStream(f)) {
			BufferedInputStream bis = new BufferedInputStream(fis);

			CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
			crl = (X509CRL)cf.generateCRL(bis);
		}
		catch (Exception e) {
			// A file that cannot be read or parsed is reported and null is returned, so callers
			// see it as a cache miss.
			e.printStackTrace();
		}

		return crl;
	}

	/**
	 * <ul>
	 * <li> 기    능 : CDP URL에 해당하는 <code>X509CRL</code> 삭제.
	 * <li> 설    명 : Memory Cache 방식을 사용하는 것으로 설정된 경우 Memory상의 Map객체내의 <code>X509CRL</code> 제거, 설정되지 경우 디스크 Cache의 <code>X509CRL</code> 파일 제거.
	 * <li> 인    자 : <code>String</code> CDP URL.
	 * <li> 출    력 : 없음.
	 * </ul>
	 */
	public synchronized void remove(String crlName)
	{
		File f;

		if (useMemoryCache) {
			cdpMap.remove(crlName);
			return;
		}

		f = cacheFile(crlName);

		if ((f == null) || !f.exists()) {
			return;
		}

		f.delete();
	}

	/**
	 * <ul>
	 * <li> 기    능 : CRL을 저장한다.
	 * <li> 설    명 : Memory Cache 방식을 사용하는 것으로 설정되었을 경우 Map에 추가, 설정되지 경우 파일을 만들어 저장.
	 * <li> 인    자 : 
	 * <ol>
	 * <li><code>String</code> : CDP URL.
	 * <li><code>X509CRL</code> : <code>X509CRL</code>.
	 * </ol>
	 * <li> 출    력 : 없음.
	 * </ul>
	 */
	public synchronized void put(String crlName, X509CRL crl)
	{
		File f;

		if (useMemoryCache) {
			cdpMap.put(crlName, crl);
			return;
		}

		f = cacheFile(crlName);

		if (f == null) {
			return;
		}

		// The old file is deleted before writing. Write failures are swallowed, so a failed put
		// leaves no cached entry rather than the previous one.
		if (f.exists()) {
			f.delete();
		}

		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(crl.getEncoded());
		}
		catch ( FileNotFoundException e ) {
		}
		catch ( CRLException e ) {
		}
		catch ( IOException e ) {
		}
	}

	private File cacheFile(String crlName)
	{
		if (crlCacheDir == null) {
			// Without a cache directory the name is used as a path on its own, with no containment
			// check.
			return new File(crlName);
		}

		File dir = new File(crlCacheDir);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, and its result is ignored.
			dir.mkdir();
		}

		File f = new File(crlCacheDir + "/" + crlName);

		try {
			String base = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as "/cache2" from passing as inside
			// "/cache".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// Canonical paths resolve ".." and links, so a name that escapes the directory yields
			// null. get, put and remove all treat null as absent.
			if (!f.getCanonicalPath().startsWith(base)) {
				return null;
			}
		}
		catch (IOException e) {
			return null;
		}

		return f;
	}

	private boolean useMemoryCache = false;

	private Map cdpMap = Collections.synchronizedMap(new HashMap());

}
