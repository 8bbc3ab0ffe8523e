package cn.sharesdk.evernote;

/**
 * Stand-in for ShareSDK's Evernote platform: only its name, which picks the share target.
 */
public class Evernote {

    public static final String NAME = "Evernote";
}
