/*
 * The run is a chain: an activity is built from an intent, the looper is idled, the consent dialog
 * and the guide are handled, and the next started intent is awaited for up to 5 s. The loop stops
 * when no intent comes, when an intent has no component, or after ten activities. Only then are
 * the last dialog's and screen's texts printed and the picture drawn. Native graphics mode makes
 * the canvas draw real pixels for the PNG.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.UrlConfig;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.tormedex.activity.GuideActivity;

import app.dialog.AgreementGrantDialog;
import testsupport.BookServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the README's start command). It launches the manifest's
 * launcher activity, or the activity given in -Dstart.activity with the extras of -Dstart.extras
 * ("key=text;key:i=1;key:l=2;key:b=true"), follows the activities each one starts, accepts the
 * consent dialog as a user would, then prints the visible texts of the screen it ends on and
 * writes its picture to target/screens/start.png. The app talks to the book server's replacement
 * (stubs/bookserver), started here and set as the app's test server before the launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The class uses no BookServerRule, so it points the app at the server and makes the
        // network online itself, before the first activity exists.
        UrlConfig.setTestMode(RuntimeEnvironment.getApplication(), BookServerRule.host(), true);
        // A device with its storage mounted and online, as the guide and the shelf expect.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BookServerRule.online();
        System.out.println("book server: http://" + BookServerRule.host());
        Intent intent = firstIntent();
        Activity activity = null;
        // Ten steps bound the chain in case activities keep starting one another.
        for (int step = 0; step < 10 && intent != null; step++) {
            // The started intent's component names the class to build; a class that is not an
            // Activity fails here with a ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            acceptConsent();
            finishGuide(activity);
            intent = nextStarted(activity, 5000);
            // An intent with no component is an implicit one that goes outside the app, so the
            // chain ends on the current screen.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("start: leaves the app with " + intent);
                intent = null;
            }
        }
        // A last wait of up to 3 s lets the final screen finish its work; any intent it starts is
        // taken off the queue and ignored.
        nextStarted(activity, 3000);
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is only printed while it is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }
        printTexts(root);
        writePng(root, new File("target/screens/start.png"));
    }

    private static Intent firstIntent() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        // An empty property means the launcher intent of the app's own package.
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(
                    RuntimeEnvironment.getApplication(), name));
        }
        // Each ';'-separated piece splits at its first '=', so "url=a=b" gives the key url and the
        // value "a=b"; "n:i=3" puts the int 3 under n.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            // Empty pieces, pieces with no '=' and pieces with nothing before the '=' are skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":i")) {
                intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":l")) {
                intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
            } else if (key.endsWith(":b")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for any other text.
                intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Presses "agree" on the consent dialog when it is up. */
    private static void acceptConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AgreementGrantDialog is clicked; the idle after the click runs what the
        // click posts before the next intent is read.
        if (dialog instanceof AgreementGrantDialog && dialog.isShowing()) {
            System.out.println("consent dialog: agreed");
            ((AgreementGrantDialog) dialog).mAgreeBtn.performClick();
            idle();
        }
    }

    /** Pages through the first-run guide and presses its start button, as a user would. */
    private static void finishGuide(Activity activity) {
        if (activity instanceof GuideActivity) {
            ViewPager pager = activity.findViewById(R.id.guide_pager);
            // The pager is moved to its last page and the looper idled before the start button is
            // pressed.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle();
            System.out.println("guide: started");
            activity.findViewById(R.id.guide_start).performClick();
        }
    }

    /** The next activity the screen starts, waiting up to millis while the app works. */
    private static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        // getNextStartedActivity takes the intent off the shadow's queue. Each round sleeps 20 ms
        // of real time for background threads and moves the looper clock 20 ms, so 5000 ms gives
        // about 250 rounds.
        long end = System.currentTimeMillis() + millis;
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, even those marked
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the printout.
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = 720;
        int height = 1280;
        // Measuring with EXACTLY specs and then laying out fixes the decor view at 720 by 1280,
        // whatever size the emulated display has.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens if it is missing; PNG ignores the quality value of 100.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
