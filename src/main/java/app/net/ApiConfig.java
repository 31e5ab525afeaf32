package app.net;

public class ApiConfig {

    public static volatile ApiConfig instance;

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getStatsUrl() {
        return hostUrl + "/pmuplogs.json";

    }

    // The host is a setting: the system property "api.host" points the app at another server.
    public String hostUrl = System.getProperty("api.host", "http://api.example");

    public String baseUrl = hostUrl + "/api/";

}
