/*
 * Checks the main screen's screen-capture consent flow. Creating RecActivity starts a consent
 * request with request code 1. A cancelled answer shows a toast and leaves RecPlay holding no
 * projection. A granted answer built by grantedCapture makes RecPlay keep a projection and enables
 * both recording buttons. grantedCapture stands in for the phone's consent result with a Binder
 * whose local interface is a dynamic proxy, so the app can turn the extra into a projection
 * without any system service.
 */
package com.ixsatro.gameshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.widget.Button;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** J3: above API 20 the main screen asks for capture consent and keeps the projection. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Rule
    public TestServer server = new TestServer();

    /** What the phone's consent screen returns when the user allows capture. */
    public static Intent grantedCapture() {
        final Binder binder = new Binder();
        // Every call on the proxy is answered by its return type: true for boolean, 0 for int, the
        // binder for asBinder and null for everything else, so the app's calls on the projection
        // neither throw nor need a real one.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0
                            : method.getName().equals("asBinder") ? binder : null;
                });
        // Attaching the proxy under the interface's descriptor makes queryLocalInterface on the
        // binder return it, so IMediaProjection.Stub.asInterface hands back the proxy itself
        // instead of a remote stub.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Intent data = new Intent();
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return data;
    }

    @Test
    public void consentIsAskedAndItsProjectionKept() {
        RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // The cancelled answer comes first, so the null check right after shows that a denial
        // stores nothing; RecPlay's projection is static, and the granted answer afterwards must
        // change it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("User denied screen sharing permission", ShadowToast.getTextOfLatestToast());
        assertNull(RecPlay.getMediaProjection());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, grantedCapture());
        assertNotNull(RecPlay.getMediaProjection());
        assertTrue(((Button) activity.findViewById(R.id.shupingBt)).isEnabled());
        assertTrue(((Button) activity.findViewById(R.id.hengpingBt)).isEnabled());
    }
}
