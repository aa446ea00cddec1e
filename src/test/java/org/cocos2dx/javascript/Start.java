/*
 * Launches the app, then replays the call lines and echoes what comes back. call() picks a public
 * static AppActivity method by the line's first word and passes a String for every parameter.
 * runUntilQuiet() steps the app until nothing new has printed for two seconds. Meanwhile
 * printNew() prints the script lines past its cursor and drains the queue of started activities.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The app's start (not a test; the default test run leaves it out). Android, here Robolectric,
 * launches the manifest's launcher activity, with -Dlink=URL as the launch link when given; then
 * this plays the game script's part: each line of the file -Dcalls=FILE is a call of an
 * AppActivity bridge method, its name and then its string arguments, separated by spaces (the
 * last argument takes the rest of the line; lines starting with # are skipped). After the launch
 * and after each call the app runs until it is quiet, and every line it hands back to the script
 * and every activity it starts is printed. The report-server stand-in runs meanwhile.
 *
 * <pre>mvn -q test -Dtest=Start -Dcalls=example.calls</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * This is wall time, not app time: a line arriving more than two seconds after the last print
     * is printed during the next call's wait, or not at all after the last call.
     */
    private static final long QUIET_MILLIS = 2000;
    /**
     * Index of the next script line to print; printNew only moves it forward, so no line prints
     * twice.
     */
    private int printed;

    @Test
    public void start() throws Exception {
        Intent launch = App.launchIntent(System.getProperty("link"));
        System.out.println("launch: " + launch);
        App.launch(launch);
        runUntilQuiet();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                call(line);
                runUntilQuiet();
            }
        }
        App.server().stop();
    }

    private static void call(String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                int count = method.getParameterCount();
                // The limit count + 1 leaves the rest of the line in the last argument: "login a b
                // c" with one parameter splits to [login, "a b c"]. With two parameters, "login a"
                // leaves the second argument "".
                String[] words = line.split("\\s+", count + 1);
                Object[] args = new Object[count];
                for (int i = 0; i < count; i++) {
                    args[i] = i + 1 < words.length ? words[i + 1] : "";
                }
                System.out.println("call: " + line);
                method.invoke(null, args);
                return;
            }
        }
        System.out.println("call: " + line + "  (AppActivity has no bridge method " + name + ")");
    }

    private void runUntilQuiet() {
        long quietSince = System.currentTimeMillis();
        // Each print resets quietSince, so steady output keeps the loop going; it ends only after
        // QUIET_MILLIS with nothing new.
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            App.step();
            if (printNew()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private boolean printNew() {
        boolean any = false;
        List<String> lines = App.script();
        for (; printed < lines.size(); printed++) {
            System.out.println("script <- " + lines.get(printed));
            any = true;
        }
        Intent started;
        // getNextStartedActivity removes the intent it returns, so each started activity prints
        // once and the loop ends when the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started: " + started + " " + started.getExtras());
            any = true;
        }
        return any;
    }
}
