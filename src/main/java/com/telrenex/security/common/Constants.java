/*
 * String constants shared across the package: peer type labels, hash algorithm names and the JCE
 * provider name.
 */
package com.telrenex.security.common;

public class Constants
{
  public static final String SERVER_TYPE = "server";
  public static final String CLIENT_TYPE = "client";

  public static final String SHA1_HASH_ALGORITHM_NAME = "SHA1";
  public static final String SHA256_HASH_ALGORITHM_NAME = "SHA256";

  public static final String BC_JCE_PROVIDER = "BC";

}
