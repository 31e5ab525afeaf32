package ads;

/**
 * Tells whether an ad session is running. No session is ever started in this version, so
 * isActive stays false.
 */
public class AdSessionManager {
    public static volatile AdSessionManager instance;
    public boolean active;

    public static AdSessionManager getInstance() {
        if (instance == null) {
            synchronized (AdSessionManager.class) {
                if (instance == null) {
                    instance = new AdSessionManager();
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }
}
