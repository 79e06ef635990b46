/*
 * The app's start: runs the server stand-in, lets Robolectric create VitaminApplication from the
 * manifest, launches AppActivity and prints what the game side received.
 * Run it with: mvn -B test -Dtest=LaunchApp
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            GameSide.launch();
            for (String[] call : GameSide.received) {
                System.out.println("received: " + String.join(" | ", call));
            }
            assertArrayEquals(new String[]{"Init", "10010", "init gamesdk success"}, GameSide.last("Init"));
            assertNotEquals(-1, AndroidFit.nativeGetHeightValue(0));
        } finally {
            server.stop();
        }
    }
}
