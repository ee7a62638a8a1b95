/*
 * Permission name constants for the download manager, each a fully qualified string under this
 * app's package, for code that checks or requests them.
 */
package com.ixsatro.rectools;

/** 
  * Hold the manifest permission information
  */
public final class Manifest {
	public static final class permission {
		public static final String ACCESS_DOWNLOAD_MANAGER = "com.ixsatro.rectools.permission.ACCESS_DOWNLOAD_MANAGER";
		public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.ixsatro.rectools.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
		public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.ixsatro.rectools.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
	}
}
