package ads;

/**
 * Process-wide switch for the ad shown over the main screen; MainActivity turns it off whenever no
 * other window lies over its own.
 */
public class AdFlag {
    public static volatile AdFlag instance;
    public boolean enabled;

    public static AdFlag getInstance() {
        if (instance == null) {
            synchronized (AdFlag.class) {
                if (instance == null) {
                    instance = new AdFlag();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
