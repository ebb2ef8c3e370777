/*
 * Two mutable static base URLs, one for API calls and one for uploads, both set to the same host.
 */
package com.zalrofen.api;

public class AppConst {

    public static String BASE_URL = "https://www.crm-backend.example";
    public static String BASE_UPLOAD_URL = "https://www.crm-backend.example";

}
