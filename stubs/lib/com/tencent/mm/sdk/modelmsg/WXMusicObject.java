package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared music (com.tencent.mm.sdk.modelmsg.WXMusicObject): the song's
 * page and its audio stream.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicDataUrl;
}
