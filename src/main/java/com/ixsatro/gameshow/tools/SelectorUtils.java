/*
 * Builds a StateListDrawable background from up to three drawables and leaves out any that are
 * null.
 */
package com.ixsatro.gameshow.tools;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class SelectorUtils {

    /** Background that shows pressed while pressed, focused while focused, else normal. */
    public static void setSelectorBackground(View view, Drawable normal, Drawable focused, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order they were added, so pressed wins over focused. The empty
        // state set matches anything, so it has to come last.
        if (pressed != null) {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (focused != null) {
            selector.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        view.setBackground(selector);
    }
}
