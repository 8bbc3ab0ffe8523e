package cn.sharesdk.douban;

/**
 * Stand-in for ShareSDK's Douban platform: only its name, which picks the share target.
 */
public class Douban {

    public static final String NAME = "Douban";
}
