/*
 * Lists the user channels; weltarex is the only value.
 */
package com.weltarex.bus.hn.model;

/**
 * 用户渠道
 */
public enum ChannelType {
	weltarex
}
