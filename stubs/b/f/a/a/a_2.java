// Stand-in for the poetry SDK's fetch task (jinrishici SDK, shrunk to b.f.a.a.a_2): runs the client's fetch.
package b.f.a.a;

public class a_2 implements Runnable {
    private final b_2 client;

    public a_2(b_2 client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fetch();
    }
}
