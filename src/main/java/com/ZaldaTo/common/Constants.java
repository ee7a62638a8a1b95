/*
 * All three hosts hold the same string, read from the "rectools.host" system property once when
 * the class loads; setting the property later changes nothing.
 */
package com.ZaldaTo.common;

/**
 * Server hosts. The system property "rectools.host" (read once) points them all at one server;
 * the default is the stand-in server on this machine.
 */
public class Constants {
    public static final String HOST = System.getProperty("rectools.host", "http://localhost:8099");
    public static final String API_HOST = HOST;
    public static final String WAP_HOST = HOST;
    public static final String SHARE_HOST = HOST;
}
