package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform: only its name, which picks the share target.
 */
public class QZone {

    public static final String NAME = "QZone";
}
