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
        return "http://api.example/pmuplogs.json";

    }

    public String baseUrl = "http://api.example/api/";

    public String hostUrl = "http://api.example";

}
