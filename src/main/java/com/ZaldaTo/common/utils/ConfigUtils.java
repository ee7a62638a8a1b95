/*
 * The constructor loads the plug-in properties once per instance, and getValueWithKeyFromPlugin
 * then only looks them up in that in-memory copy.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;

import com.ixsatro.rectools.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the plug-in class names from res/raw/plugin_config ("key=value" lines).
 */
public class ConfigUtils {
    private final Properties mPlugins = new Properties();

    public ConfigUtils(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.plugin_config)) {
            mPlugins.load(in);
        } catch (IOException e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
        }
    }

    public String getValueWithKeyFromPlugin(String key) {
        return mPlugins.getProperty(key);
    }
}
