// Stand-in for the WeChat SDK's shared message: a media object with title, description and
// thumbnail.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
