package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.qualeren.shoppartnerqr.util.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run against the backend stand-in of stubs/: it is started for each test
 * class as the README does, on the port the app is pointed at.
 */
public abstract class StandIn {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        String port = String.valueOf(URI.create(Config.Domain).getPort());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/ApiServer.java", port, "stubs/partners.txt")
                .redirectErrorStream(true).start();
        String firstLine = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(firstLine, firstLine != null && firstLine.startsWith("ApiServer listening"));
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** Opens the login screen, the camera permission already granted. */
    static Login openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Lets the main looper run, as the phone does, until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        if (!waitFor(condition, 10_000)) {
            fail("timed out");
        }
    }

    /** Lets the main looper run until the condition holds or the time is up; tells which. */
    static boolean waitFor(BooleanSupplier condition, int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
