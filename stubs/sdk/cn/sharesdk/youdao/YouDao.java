package cn.sharesdk.youdao;

/**
 * Stand-in for ShareSDK's YouDao platform: only its name, which picks the share target.
 */
public class YouDao {

    public static final String NAME = "YouDao";
}
