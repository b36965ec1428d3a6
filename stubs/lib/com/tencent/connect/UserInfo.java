package com.tencent.connect;

/**
 * Stand-in for the QQ SDK's user profile request (com.tencent.connect.UserInfo). The app only declares a
 * field of this type (Global.mInfo) and never makes or calls one, so the stand-in has no members.
 */
public class UserInfo {
}
