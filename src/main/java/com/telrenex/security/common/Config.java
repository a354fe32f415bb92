/*
 * Configuration object exposing load and reload entry points.
 */
package com.telrenex.security.common;

public class Config
{
	public void load()
	{
	}

	public void reload()
	{
	}

}
