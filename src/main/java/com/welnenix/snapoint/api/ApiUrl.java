package com.welnenix.snapoint.api;

/**
 * Base URL and environment for every API call; changing either here changes where all requests
 * go. The system property snapoint.server, when set, overrides the base URL, so the tests and the
 * start command can point the app at the stand-in backend; it is read once, when this class loads.
 */
public class ApiUrl {
    public static final String SERVER_URL = System.getProperty("snapoint.server", "https://api.backend.example");
    public static final Environment ENVIRONMENT = Environment.PROD;
}
