/*
 * Loads and saves the recorder settings as one JSON object in preferences. Until something has
 * been saved, the settings come from the bundled raw resource.
 */
package com.dordero.core;

import android.content.Context;
import android.os.Environment;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.ixsatro.rectools.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Recording settings as the settings screens save them and the recorder hands them to the
 * engine. Defaults come from res/raw/recorder_config.
 */
public class RecordConfig {
    /**
     * This is evaluated once, when the class is loaded.
     */
    public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    private static final String KEY_CONFIG = "recorder_config";

    /** fd, sd, hd or uhd. */
    public String videoQuality;
    public String liveQuality;
    /** Bits per second; 0 lets the engine adapt. */
    public int bitRate;
    public boolean audioEnable;
    public boolean colorInverse;
    /** "gpu" (hardware) or "mem". */
    public String recMethod;
    public int rotate;

    public static RecordConfig getConfig(Context context) {
        String saved = PreferencesUtils.getString(context, KEY_CONFIG);
        // Once saveConfig has run, the stored JSON always wins and the raw resource is not read
        // again. Changed defaults in the resource therefore reach only installs that never saved.
        if (saved != null) {
            return new Gson().fromJson(saved, RecordConfig.class);
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.recorder_config)) {
            // Keys missing from the JSON keep their Java defaults: null strings, 0 and false.
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), RecordConfig.class);
        } catch (IOException e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
            // If the resource cannot be read, every field stays at its Java default, so bitRate is
            // 0.
            return new RecordConfig();
        }
    }

    public void saveConfig(Context context) {
        // Every public field is written, so the whole object replaces the saved copy.
        PreferencesUtils.putString(context, KEY_CONFIG, new Gson().toJson(this));
    }
}
