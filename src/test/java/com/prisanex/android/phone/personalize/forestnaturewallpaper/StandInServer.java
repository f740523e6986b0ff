/*
 * A JUnit rule around an external server process. before() launches the process with the java
 * launcher and waits until it accepts connections; after() kills it and waits for it to exit.
 * inheritIO sends the server's output to the test console.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.Socket;

/**
 * A class rule: starts stubs/server/ImageServer.java as the README's start command does, and stops
 * it by its pid.
 */
public class StandInServer extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("java", "stubs/server/ImageServer.java").inheritIO().start();
        // Up to 300 tries 100 ms apart, about 30 seconds, before giving up.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                // A successful connection means the server is listening; the socket is closed
                // straight away.
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    @Override
    protected void after() {
        try {
            new ProcessBuilder("kill", String.valueOf(process.pid())).start().waitFor();
            // Waits until the process has really exited before the next class can start another
            // one.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
