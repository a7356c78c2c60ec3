package com.talvovia.tourists.entity;

/**
 * Posted on EventBus just before a conversation screen opens; an open ChatActivity closes on it.
 */
public class ChatEvent {


}
