package com.bravivio.androidsdk.dataclasses;

/**
 * A game's remote settings for the floating ball and its menu.
 */
public class GetSdkConfigsResult {
    public ShowSdkBtn showSdkBtn;
    /** Item flags, 1 shows: support, account, credit, chat, apk, notice, and one more. */
    public int[] isShow;
    public int chatMessage;
    public int noticeMessage;
    /** Seconds until the settings are fetched again. */
    public int chatSleep;
    public CustomerService customerService;
    public Link chatLinks;
    public Link apkDownload;
    public Link noticeLinks;

    public static class ShowSdkBtn {
        public boolean android;
    }

    public static class CustomerService {
        public int customerType;
        public boolean inApp;
    }

    public static class Link {
        public String url;
        public boolean inApp;
    }
}
