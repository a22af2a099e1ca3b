package com.hihonor.push.sdk;

import unnamed.PushMessage;

/**
 * Stand-in for the Honor push SDK's message service (the SDK is not served by a registry). The SDK
 * hands each received message to b(), which passes it on to onMessageReceived, where the app
 * takes it.
 */
public class HonorMessageService {

    public void b(PushMessage message) {
        onMessageReceived(message);
    }

    public void onMessageReceived(PushMessage message) {
    }
}
