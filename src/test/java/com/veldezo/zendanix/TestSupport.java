package com.veldezo.zendanix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payment.view.PaymentItemView;
import com.veldezo.zendanix.stub.StandInServer;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the test bases share: running the main looper, what the stand-in server got, and finding, tapping and
 * typing in the shown views. A base whose tests read texts or waits in its own way hides that method.
 */
public class TestSupport {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (System.nanoTime() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting; the server got " + paths());
    }

    /** The paths the stand-in server got, in order. */
    protected static List<String> paths() {
        List<String> paths = new ArrayList<String>();
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                paths.add(line.split(" ", 3)[1]);
            }
        }
        return paths;
    }

    /** Bodies the stand-in server received on the path. */
    protected static List<String> received(String path) {
        List<String> bodies = new ArrayList<String>();
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                int start = line.indexOf(' ');
                if (line.startsWith(path + " ", start + 1)) {
                    bodies.add(line.substring(start + path.length() + 2));
                }
            }
        }
        return bodies;
    }

    /** The shown view (under the root) whose text or hint is the text. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        T found = findIn(root, type, text);
        assertNotNull("no shown " + type.getSimpleName() + " \"" + text + "\" in " + texts(root), found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findIn(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text.equals(String.valueOf(textView.getText()))
                    || (textView.getText().length() == 0 || view instanceof EditText) && textView.getHint() != null
                    && text.equals(String.valueOf(textView.getHint()))) {
                return (T) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = findIn(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the shown text, or the nearest view around it that takes taps. */
    protected static void tap(View root, String text) {
        View view = find(root, TextView.class, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static void type(View root, String hint, String text) {
        find(root, EditText.class, hint).setText(text);
    }

    /** Every text shown under the view, for messages. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The payment screen's item for the pay way code. */
    protected static PaymentItemView item(View root, String code) {
        if (root instanceof PaymentItemView
                && code.equals(((PaymentItemView) root).getPaywayInfo().getPayway())) {
            return (PaymentItemView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                PaymentItemView found = item(group.getChildAt(i), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root whose description or text is the label. */
    protected static View contentDescribed(View root, String label) {
        if (label.contentEquals(root.getContentDescription() == null ? "" : root.getContentDescription())
                || (root instanceof TextView && label.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = contentDescribed(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
