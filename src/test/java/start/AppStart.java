/*
 * Drives the app's screens in one Robolectric test while a CompanyServer answers its network
 * calls. After the launch intent opens the first activity, a loop repeatedly advances the main
 * looper. Each round either starts the next activity the app asked for through open, or prints a
 * newly shown dialog through texts. The loop stops only after 100 rounds in a row in which neither
 * happens. open receives the same url on every call, so a UrlSettingActivity gets that address
 * filled in and saved whenever it appears.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.prinotro.login.activity.UrlSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

import app.main.res.R;
import standin.CompanyServer;

/**
 * Starts the app under Robolectric as its host, against the stand-in company server: launches the
 * launcher activity, enters the server URL where asked, and prints each screen and popup that
 * opens until the app rests. Run by README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library's helpers read the application registered here, so this must run before any
        // app code starts.
        Utils.init(app);
        File data = app.getFilesDir();
        // Free space is given as 4096-byte blocks and capped at Integer.MAX_VALUE because
        // registerStats takes ints; for example, 10 GiB of usable space gives 2,621,440 blocks.
        int freeBlocks = (int) Math.min(Integer.MAX_VALUE, data.getUsableSpace() / 4096);
        ShadowStatFs.registerStats(data, freeBlocks, freeBlocks, freeBlocks);
        String url = System.getProperty("start.url", "http://127.0.0.1:18611");
        // Both the address and the data file can be overridden with system properties;
        // try-with-resources closes the server once the app rests.
        try (CompanyServer server = new CompanyServer(Paths.get(System.getProperty("start.data", "stubs/standin/company.json")))) {
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), url);
            // Remembers the last dialog printed, so a dialog that stays open is printed once
            // rather than every round.
            Dialog shown = null;
            for (int quiet = 0; quiet < 100; quiet++) {
                // idleFor runs main-looper work due within 100 ms of virtual time, and the real
                // sleep gives background threads, such as those waiting on server replies, time to
                // post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // Each call takes at most one queued start, so several activities started together
                // are opened over successive rounds.
                Intent next = shadowOf(app).getNextStartedActivity();
                Dialog latest = ShadowDialog.getLatestDialog();
                if (next != null) {
                    open(next, url);
                } else if (latest != null && latest != shown && latest.isShowing()) {
                    shown = latest;
                    System.out.println("popup: " + texts(latest.getWindow().getDecorView()));
                } else {
                    continue;
                }
                // Any new screen or popup restarts the count; the run ends after 100 quiet rounds,
                // roughly 100 × (100 ms virtual + 50 ms real) after the last event.
                quiet = 0;
            }
            System.out.println("resting; the server answered " + server.requests.size() + " requests");
        }
    }

    private static void open(Intent intent, String url) throws ClassNotFoundException {
        // The activity class is loaded from the intent's explicit component name; asSubclass
        // throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are looked up below.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        if (activity instanceof UrlSettingActivity) {
            System.out.println("  entering " + url);
            ((EditText) activity.findViewById(R.id.url_input)).setText(url);
            activity.findViewById(R.id.url_save).performClick();
        }
    }

    /**
     * Collects, depth first, the text of each visible TextView (buttons and edit fields included)
     * in brackets; a dialog with a title "Error" and a button "OK" prints "[Error][OK]".
     * Visibility is checked only on TextViews, so children of hidden groups are still visited, and
     * other views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
