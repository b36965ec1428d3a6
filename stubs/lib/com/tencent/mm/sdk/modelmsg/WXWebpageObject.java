package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared web page (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
