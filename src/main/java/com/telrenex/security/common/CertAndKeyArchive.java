/*
 * Plain holder pairing an X509Cert and a PKCS8Key with a path and related fields.
 */
package com.telrenex.security.common;

class CertAndKeyArchive
{
	public int _res_type;
	public String _path;
	public X509Cert _cert;
	public PKCS8Key _key;
	public String _b64random;
	public long _mt;
}
