/*
 * Keeps process-wide configuration in static fields, so every screen and TaskSupport read the same
 * values. getURL is the only member with logic: it lets a system property replace the stored
 * service base.
 */
package com.norvalia.BeansLib;

// Static app configuration set at start by LoginActivity; defaults match those values so restored screens work.
public class CommonSettingGeSe {
    /**
     * Every field here is static and is lost with the process, which brings back these initial
     * values.
     */
    private static int databaseVersion = 21;
    private static String databaseName = "ePaisaPay";
    private static String databasePath = "/data/data/com.ralvatro/databases/";
    private static String applicationID = "com.ralvatro";
    private static String appName = "";
    /**
     * TaskSupport.send appends "service.asmx" directly to this value, so any base stored here must
     * end with a slash.
     */
    private static String uRL = "https://www.service-host.example/mRechargeWSA/";
    /**
     * Reads 0 until setAppIcon runs, and 0 is not a valid resource id.
     */
    private static int appIcon;
    private static String version = "";

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    public static void setDatabaseVersion(int databaseVersion) {
        CommonSettingGeSe.databaseVersion = databaseVersion;
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static void setDatabaseName(String databaseName) {
        CommonSettingGeSe.databaseName = databaseName;
    }

    public static String getDatabasePath() {
        return databasePath;
    }

    public static void setDatabasePath(String databasePath) {
        CommonSettingGeSe.databasePath = databasePath;
    }

    public static String getApplicationID() {
        return applicationID;
    }

    public static void setApplicationID(String applicationID) {
        CommonSettingGeSe.applicationID = applicationID;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        CommonSettingGeSe.appName = appName;
    }

    // The service base URL: system property service.url when set, else the stored value.
    public static String getURL() {
        // If the property is absent or empty, the stored uRL is returned. While the property is
        // non-empty, setURL has no visible effect.
        String url = System.getProperty("service.url");
        return url != null && !url.isEmpty() ? url : uRL;
    }

    public static void setURL(String url) {
        CommonSettingGeSe.uRL = url;
    }

    public static int getAppIcon() {
        return appIcon;
    }

    public static void setAppIcon(int appIcon) {
        CommonSettingGeSe.appIcon = appIcon;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        CommonSettingGeSe.version = version;
    }
}
