/*
 * Exercises the voices screen and the speech engine against the test server. openVoices builds
 * AudioVoiceActivity and waits for three voice rows and a non-empty plugin state text. Several
 * tests reopen it to show that a state persists beyond one screen instance. row builds a fresh row
 * view from the adapter, so each read reflects the adapter's current data. The engine tests create
 * BaiduTtsEngine through ListenPresenter and release it in finally. They check its token request,
 * its retry sequence after a stopped request, and that an error answer is tried three times.
 */
package com.tormedex.activity.audio;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dz.tts.BaiduTtsEngine;
import com.dz.tts.LoggingTtsListener;
import com.dz.tts.TtsConfig;
import com.dz.tts.TtsInitException;
import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import okhttp3.Request;
import okhttp3.Response;

import app.api.UrlConfig;
import app.common.PrefsManager;
import app.presenter.ListenPresenter;
import app.paycenter.RechargeDispatcher;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The read-aloud plugin and voices screen, and the speech engine's token check. */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passing null as convertView makes the adapter inflate a new row, so text read after a click
     * comes from current data and not a recycled view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private AudioVoiceActivity openVoices() {
        // The protocol flag is set before the activity is built so the screen loads its lists on
        // start.
        PrefsManager.getInstance(app).setProtocolAgreed(true);
        final AudioVoiceActivity activity = Robolectric.buildActivity(AudioVoiceActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.voice_list);
        // Both conditions are polled because the voice list and the plugin state arrive
        // separately.
        BookServerRule.waitFor(() -> list.getAdapter().getCount() == 3
                && ((TextView) activity.findViewById(R.id.voice_plugin_state)).length() > 0);
        return activity;
    }

    @Test
    public void downloadsThePluginAndTakesAFreeVoiceForReadingAloud() throws Exception {
        final AudioVoiceActivity activity = openVoices();
        final ListView list = activity.findViewById(R.id.voice_list);

        assertNotNull(server.last("400"));
        assertNotNull(server.last("403"));
        TextView plugin = activity.findViewById(R.id.voice_plugin_state);
        assertEquals("免费下载", plugin.getText().toString());
        plugin.performClick();
        // The download is stored under filesDir/tts2, named by String.hashCode of the plugin URL,
        // so the test rebuilds the same name to find the file.
        final File zip = new File(app.getFilesDir(), "tts2/" + ("http://" + BookServerRule.host() + "/plugin/tts.zip").hashCode() + ".zip");
        BookServerRule.waitFor(() -> zip.isFile() && "已安装".equals(plugin.getText().toString()));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("voices.json"));
        }

        View second = row(list, 1);
        assertEquals("沉稳男声", ((TextView) second.findViewById(R.id.voice_name)).getText().toString());
        assertEquals("使用", ((TextView) second.findViewById(R.id.voice_use)).getText().toString());

        // Choosing the second voice stores speech model "1"; rows are rebuilt so the new labels
        // can be read, and row 0 goes back to the plain label.
        second.findViewById(R.id.voice_use).performClick();
        assertEquals("1", PrefsManager.getInstance(app).getTtsSpeechModel());
        assertEquals("使用中", ((TextView) row(list, 1).findViewById(R.id.voice_use)).getText().toString());
        assertEquals("使用", ((TextView) row(list, 0).findViewById(R.id.voice_use)).getText().toString());
        // A new screen instance still shows the installed state, so that state does not depend on
        // the first screen.
        assertEquals("已安装", ((TextView) openVoices().findViewById(R.id.voice_plugin_state)).getText().toString());
    }

    @Test
    public void aPricedVoiceIsTakenOnlyOnceItsOrderIsPaid() {
        final AudioVoiceActivity activity = openVoices();
        final ListView list = activity.findViewById(R.id.voice_list);
        assertEquals("30看点", ((TextView) row(list, 2).findViewById(R.id.voice_price)).getText().toString());

        // The first click, while unpaid, sends a request to 321 and shows a dialog, and the row
        // keeps its purchase label.
        row(list, 2).findViewById(R.id.voice_use).performClick();
        BookServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.last("321") != null);
        assertEquals("支付未完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("购买", ((TextView) row(list, 2).findViewById(R.id.voice_use)).getText().toString());

        // With payment forced to succeed, the second click ends with speech model "4", and a
        // reopened screen shows the voice as bought.
        RechargeDispatcher.setPaidForTest(true);
        row(list, 2).findViewById(R.id.voice_use).performClick();
        BookServerRule.waitFor(() -> "4".equals(PrefsManager.getInstance(app).getTtsSpeechModel()));
        ListView again = openVoices().findViewById(R.id.voice_list);
        assertEquals("已购买", ((TextView) row(again, 2).findViewById(R.id.voice_price)).getText().toString());
    }

    @Test
    public void anEngineRefusedATokenDoesNotStart() {
        try {
            // The constructor is expected to throw TtsInitException, and by then the server must
            // have recorded the token request.
            new BaiduTtsEngine(app, new TtsConfig("", ""));
            fail("started without a token");
        } catch (TtsInitException expected) {
            assertNotNull(server.last("GET /oauth/2.0/token"));
        }
    }

    @Test
    public void theFailureOfAStoppedRequestIsNotTakenForTheNextText() throws Exception {
        // Speech model "0" selects the voice the engine is created with.
        BaiduTtsEngine engine = ListenPresenter.createEngine(app, "0");
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // The listener records retries by count and errors by the text's user id, so the list
        // shows which text each failure was reported for.
        engine.setListener(new LoggingTtsListener() {
            @Override
            public void onSynthesizeRetry(int retryCount, int waitSecond, String shortMsg) {
                heard.add("retry " + retryCount);
            }

            @Override
            public void onError(String userId, int code, String msg, String shortMsg) {
                heard.add("error " + userId);
            }
        });
        // The engine's requests go to a local address so that each one fails.
        UrlConfig.setTestMode(app, "127.0.0.1:9", true);
        try {
            // The first text's request fails and waits a second before its retry; meanwhile the
            // listener stops and the next text goes out.
            engine.enqueue("第一段", "1");
            // The wait ensures a request is under way before stop; otherwise stop would come
            // before anything was sent.
            BookServerRule.waitFor(() -> engine.synthesizingTask != null);
            engine.stop();
            engine.enqueue("第二段", "2");
            BookServerRule.waitFor(() -> heard.contains("error 2"));
            // The exact list asserts two retries and then an error for text 2 only, with nothing
            // reported for text 1.
            assertEquals(List.of("retry 1", "retry 2", "error 2"), heard);
        } finally {
            // Releasing in finally frees the engine even when an assertion fails.
            ListenPresenter.release(engine);
        }
    }

    @Test
    public void aSpeechRequestAnsweredWithAnErrorIsTriedThreeTimesAndGivesTheLastAnswer() throws Exception {
        BaiduTtsEngine engine = ListenPresenter.createEngine(app, "0");
        // A path the server does not serve, sent through the engine's own client, returns 404 to
        // the caller; the server records three requests for that one call.
        try (Response response = engine.httpClient.newCall(new Request.Builder()
                .url("http://" + BookServerRule.host() + "/no-such-tts").build()).execute()) {
            assertEquals(404, response.code());
        } finally {
            ListenPresenter.release(engine);
        }
        assertEquals(3, server.requests("GET /no-such-tts").size());
    }
}
