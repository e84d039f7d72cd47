// The start command's host program (a stand-in for a device; not a test): it runs the app under
// Robolectric with the device stand-ins, lets the main looper and the clock run, plays the part of
// the system by launching each activity that the app starts, prints each activity it reaches, and
// writes a PNG of the screen it ends on.
//
// Arguments: [ActivityClass [name=value ...]]: with none, the manifest's launcher activity starts.
// System properties: host.seconds (how long the app may run, 30), host.quiet (how many seconds with
// no new screen end the run, 8), host.png (target/screen.png), host.ads (a JSON file served on localhost
// as the ads list, AppUtils.adsUrl; none: nothing is served there).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    public static void main(String[] args) {
        System.setProperty("host.args", String.join(" ", args));
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device's part: start the app, then keep it running and follow its screens. */
    @Test
    public void run() throws Exception {
        Device.install();
        serveAds(System.getProperty("host.ads", ""));
        Application app = RuntimeEnvironment.getApplication();
        String[] args = System.getProperty("host.args", "").trim().split("\\s+");
        Intent intent = args[0].trim().isEmpty() ? launcherIntent(app) : namedIntent(app, args);
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(launch(intent));
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 30) * 1000;
        long quiet = Long.getLong("host.quiet", 8) * 1000;
        long lastChange = System.currentTimeMillis();
        while (!stack.isEmpty() && System.currentTimeMillis() < end && System.currentTimeMillis() - lastChange < quiet) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only this app's activities are launched. Android would start another app's activity,
            // or resolve an intent that has no component.
            if (next != null && isOwn(app, next)) {
                // The activity below stays resumed, where Android would pause and stop it first.
                stack.push(launch(next));
                lastChange = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("hands on to the system: " + next);
            }
            Activity current = stack.peek().get();
            if (current.isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    shadowOf(stack.peek().get()).receiveResult(current.getIntent(),
                            shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                    stack.peek().restart().resume();
                    System.out.println("back to: " + stack.peek().get().getClass().getName());
                }
                lastChange = System.currentTimeMillis();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("the app closed");
            return;
        }
        screenshot(stack.peek().get(), new File(System.getProperty("host.png", "target/screen.png")));
    }

    /** The server behind the ads list: the file on localhost, and AppUtils.adsUrl pointed at it. */
    private static void serveAds(String path) throws Exception {
        if (path.isEmpty()) return;
        byte[] json = Files.readAllBytes(new File(path).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ads.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
            System.out.println("served the ads list: " + path);
        });
        server.start();
        utils.AppUtils.adsUrl = "http://localhost:" + server.getAddress().getPort() + "/ads.json";
    }

    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }

    /** As Android starts a component by name: the class, and its string extras as name=value. */
    private static Intent namedIntent(Application app, String[] args) {
        String name = args[0].contains(".") ? args[0] : app.getPackageName() + "." + args[0];
        Intent intent = new Intent().setClassName(app.getPackageName(), name);
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return intent;
    }

    private static boolean isOwn(Application app, Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // Launch flags and modes are ignored, so every intent builds a new instance, unlike
        // Android, which may reuse or clear activities.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("reached: " + cls.getName());
        return controller;
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
