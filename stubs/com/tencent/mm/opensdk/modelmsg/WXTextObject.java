// Stand-in for the WeChat SDK's shared text.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject {
    public String text;
}
