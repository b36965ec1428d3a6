package com.rendara.keji.eventbus.bean;

/**
 * 新消息
 */
public class JPushNewsEvent {
}
