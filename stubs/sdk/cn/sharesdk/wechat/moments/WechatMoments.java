package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform: only its name, which picks the share target.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
