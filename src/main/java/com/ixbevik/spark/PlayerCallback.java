/*
 * Lets an implementer receive two notices: completion carrying no data, and a text message.
 */
package com.ixbevik.spark;

public interface PlayerCallback {

    void onComplete();

    void onMessage(String message);
}
