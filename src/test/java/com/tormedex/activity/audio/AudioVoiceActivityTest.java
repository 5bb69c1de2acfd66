package com.tormedex.activity.audio;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dz.tts.BaiduTtsEngine;
import com.dz.tts.TtsConfig;
import com.dz.tts.TtsInitException;
import com.lanvivio.aikan.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** J12.3, J13.4: the read-aloud plugin and voices screen; J12.1's token check. */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TtsConfig.baseUrl = null;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsThePluginStateAndTakesAFreeVoiceForReadingAloud() throws Exception {
        PrefsManager.getInstance(app).setProtocolAgreed(true);
        final AudioVoiceActivity activity = Robolectric.buildActivity(AudioVoiceActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.voice_list);
        BookServerRule.waitFor(() -> list.getAdapter().getCount() == 2
                && ((TextView) activity.findViewById(R.id.voice_plugin_state)).length() > 0);

        assertNotNull(server.last("400"));
        assertNotNull(server.last("403"));
        assertEquals("暂不支持", ((TextView) activity.findViewById(R.id.voice_plugin_state)).getText().toString());
        View second = row(list, 1);
        assertEquals("沉稳男声", ((TextView) second.findViewById(R.id.voice_name)).getText().toString());
        assertEquals("使用", ((TextView) second.findViewById(R.id.voice_use)).getText().toString());

        second.findViewById(R.id.voice_use).performClick();
        assertEquals("1", PrefsManager.getInstance(app).getTtsSpeechModel());
        assertEquals("使用中", ((TextView) row(list, 1).findViewById(R.id.voice_use)).getText().toString());
        assertEquals("使用", ((TextView) row(list, 0).findViewById(R.id.voice_use)).getText().toString());
    }

    @Test
    public void anEngineRefusedATokenDoesNotStart() {
        TtsConfig.baseUrl = "http://" + BookServerRule.host();
        try {
            new BaiduTtsEngine(app, new TtsConfig("", ""));
            fail("started without a token");
        } catch (TtsInitException expected) {
            assertNotNull(server.last("GET /oauth/2.0/token"));
        }
    }
}
