/*
 * Drives the app from a console. main hands the one test to JUnit so Robolectric's runner sets up
 * the Android environment before run() starts. run() launches the app, prints its screen, then
 * reads standard input line by line and sends the first word to the matching AppDriver call,
 * printing a one-line result before each prompt. A command that throws prints the exception and
 * the loop goes on. Quit or the end of input returns, so the test passes.
 */
package com.elvivia.reader.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The app's host here: starts the backend stand-in, launches the launcher activity inside
 * Robolectric and takes commands on standard input: screen, click ID|TEXT, type ID TEXT,
 * touch ID|TEXT X Y [X2 Y2], back, wait SECONDS, shot FILE.png, quit. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

    /**
     * The exit code is 0 only when run() passed. An exception outside the per-command catch, such
     * as one from launch or readLine, gives 1.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(HostLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver().launch();
        System.out.print(driver.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            // Limit 2 keeps everything after the first word as one argument, so "click About us"
            // gives command click and argument "About us".
            String[] cmd = line.trim().split(" ", 2);
            String arg = cmd.length > 1 ? cmd[1].trim() : "";
            try {
                switch (cmd[0]) {
                    case "screen":
                        System.out.print(driver.screen());
                        break;
                    case "click":
                        System.out.println(driver.click(arg) ? "clicked " + arg : "no view " + arg);
                        break;
                    case "type":
                        // "dialog_edit nice book" types "nice book" into dialog_edit. With nothing
                        // after the id, an empty string is typed.
                        String[] parts = arg.split(" ", 2);
                        System.out.println(driver.type(parts[0], parts.length > 1 ? parts[1] : "") ? "typed" : "no text field " + parts[0]);
                        break;
                    case "touch":
                        // The last two or four words are the points, the rest names the view.
                        String[] at = arg.split(" +");
                        int k = at.length;
                        while (k > 1 && at.length - k < 4 && at[k - 1].matches("[0-9.]+")) k--;
                        float[] p = new float[4];
                        // With two numbers, i % 2 repeats them as 10, 20, 10, 20, so the second
                        // point equals the first. With a single number the index runs past the
                        // array, and the catch prints the failure.
                        for (int i = 0; i < 4; i++) p[i] = Float.parseFloat(at[k + (at.length - k == 4 ? i : i % 2)]);
                        String view = String.join(" ", java.util.Arrays.copyOf(at, k));
                        System.out.println(driver.touch(view, p[0], p[1], p[2], p[3]) ? "touched " + view : "no view " + view);
                        break;
                    case "back":
                        driver.back();
                        System.out.println("back");
                        break;
                    case "wait":
                        // Seconds may be fractional: "0.5" settles for 500 ms. A non-number throws
                        // and is reported by the catch.
                        driver.settle((long) (Double.parseDouble(arg) * 1000));
                        System.out.println("waited " + arg + " s");
                        break;
                    case "shot":
                        driver.shot(arg);
                        System.out.println("wrote " + new File(arg).getAbsolutePath());
                        break;
                    case "quit":
                        return;
                    // A blank line splits to one empty word and prints nothing but the next
                    // prompt.
                    case "":
                        break;
                    default:
                        System.out.println("commands: screen, click ID|TEXT, type ID TEXT, touch ID|TEXT X Y [X2 Y2], back, wait SECONDS, shot FILE.png, quit");
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            System.out.print("> ");
        }
    }
}
