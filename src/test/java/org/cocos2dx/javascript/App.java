/*
 * Static helpers share one report server, whose queue of received requests lasts across tests, and
 * read the lines Robolectric captures from the log. Callers note the current script size as from
 * before acting, so they read only newer lines. step advances the fake main-looper clock and also
 * sleeps in real time so pool threads can finish.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.beldaza.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import reportserver.ReportServer;

/**
 * The Android and game-script side around the app, for the start and the tests: launches the
 * manifest's launcher activity, runs the main looper while the app's threads work, and reads the
 * lines the app hands back to the script (Cocos2dxJavascriptJavaBridge.evalString).
 */
final class App {

    static final String BRIDGE_TAG = "Cocos2dxJavascriptJavaBridge";
    /**
     * Static, so it is started on first use and kept for every later test in the JVM.
     */
    private static ReportServer server;

    private App() {
    }

    /** The report-server stand-in at the port of the config's ReportUrl, started once. */
    static ReportServer server() throws IOException {
        if (server == null) {
            URI url = URI.create(MainApplication.getInstance().getPropertiesByKey("ReportUrl"));
            // Only the port is taken; the host and path of ReportUrl are not used here.
            server = ReportServer.start(url.getPort());
        }
        return server;
    }

    /** The first request to the report server that contains text, within 10 s. */
    static String request(String text) throws IOException, InterruptedException {
        String request;
        // Each poll waits up to 10 s, and the wait restarts after every non-matching request. A
        // non-matching request is taken off the queue and lost to later calls.
        while ((request = server().received.poll(10, TimeUnit.SECONDS)) != null) {
            if (request.contains(text)) {
                return request;
            }
        }
        fail("no request with " + text);
        // Never reached, because fail throws an AssertionError.
        return null;
    }

    /** The intent Android sends from the launcher, with link as its data when given. */
    static Intent launchIntent(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null && !link.isEmpty()) {
            // A null or empty link leaves the intent without data, like a plain launcher tap.
            intent.setData(Uri.parse(link));
        }
        return intent;
    }

    /** Launches the intent's activity, with the report server up. */
    static Activity launch(Intent intent) {
        try {
            server();
            // A device's storage has the camera album, where a shared poster is saved.
            new File("/sdcard/DCIM/Camera").mkdirs();
            Class<? extends Activity> activity =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, post-create and resume and makes
            // it visible before it is returned.
            return Robolectric.buildActivity(activity, intent).setup().get();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static AppActivity launch() {
        // The cast assumes the manifest's launcher activity is AppActivity.
        return (AppActivity) launch(launchIntent(null));
    }

    /** Every line handed to the script so far. */
    static List<String> script() {
        return logs(BRIDGE_TAG);
    }

    /** The AndroidToTs_ function of each line handed to the script so far, in order. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (String line : script()) {
            int start = line.indexOf("AndroidToTs_") + "AndroidToTs_".length();
            // Example: "window['AndroidToTs_gaid']('abc')" yields "gaid". start points just past
            // the prefix, and the name ends at the next quote. names has one entry per script
            // line, so its indices match those of script.
            names.add(line.substring(start, line.indexOf('\'', start)));
        }
        return names;
    }

    /** Messages logged under tag so far. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the app for a tenth of a second: its main looper and its own threads. */
    static void step() {
        // idleFor advances the main looper's fake clock and runs the tasks that fall due. The 50
        // ms real sleep lets pool threads progress meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void run(long millis) {
        // Integer division: run(1000) takes 10 steps, while run(250) takes only 2.
        for (long i = 0; i < millis / 100; i++) {
            step();
        }
    }

    /**
     * The argument of the first AndroidToTs_name call handed to the script after line from, read
     * back from its single-quoted JS string, within 15 s.
     */
    static String answer(String name, int from) {
        String prefix = "window['AndroidToTs_" + name + "']('";
        // 150 steps of 100 ms each give the 15 s of looper time.
        for (int i = 0; i < 150; i++) {
            List<String> lines = script();
            // Math.min keeps a from beyond the current size from throwing.
            for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
                if (line.startsWith(prefix)) {
                    // Drops the prefix and the closing "')". For example,
                    // window['AndroidToTs_ad']('{"ok":1}') yields {"ok":1} before unquoting.
                    return unquote(line.substring(prefix.length(), line.length() - 2));
                }
            }
            step();
        }
        fail("no AndroidToTs_" + name + " after line " + from + " in " + script());
        return null;
    }

    private static String unquote(String js) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < js.length(); i++) {
            char c = js.charAt(i);
            if (c == '\\') {
                // After a backslash, n and r become a newline and a carriage return. Any other
                // escaped character is kept as itself, so \' gives ' and \\ gives \.
                c = js.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            text.append(c);
        }
        return text.toString();
    }
}
