/*
 * Holds the app id, secret, channel and user id. build returns one process-wide instance made from
 * the first builder, so later builders' values are ignored.
 */
package browse.api;

public class BrowseConfig {
    private String appId, appSecret, channel, userId;


    private static volatile BrowseConfig instance;

    private BrowseConfig(Builder builder) {
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.userId = builder.userId;
        this.channel = builder.channel;
    }

    /**
     * Double-checked locking on the volatile field. For example, building with ("a", "s") and then
     * ("b", "t") returns the first config, whose app id is still "a".
     */
    private static BrowseConfig create(Builder builder) {
        if (instance == null) {
            synchronized (BrowseConfig.class) {
                if (instance == null) {
                    instance = new BrowseConfig(builder);
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class Builder {
        private String channel, userId, token, deviceId;
        private final String appId, appSecret;

        public Builder(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public BrowseConfig build() {
            return BrowseConfig.create(this);
        }
    }
}
