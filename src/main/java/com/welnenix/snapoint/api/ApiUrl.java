package com.welnenix.snapoint.api;

/**
 * Fixed base URL and environment for every API call; changing either here changes where all
 * requests go.
 */
public class ApiUrl {
    public static final String SERVER_URL = "https://api.backend.example";
    public static final Environment ENVIRONMENT = Environment.PROD;
}
