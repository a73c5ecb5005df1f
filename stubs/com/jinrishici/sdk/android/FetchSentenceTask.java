// Stand-in for the poetry SDK's fetch task (jinrishici SDK): runs the client's fetch.
package com.jinrishici.sdk.android;

public class FetchSentenceTask implements Runnable {
    private final JinrishiciClient client;

    public FetchSentenceTask(JinrishiciClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fetch();
    }
}
