package com.Brirevo.fandombts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fanserver.FanServer;

/** Each test runs the app against a replacement server of its own, on a device with an ANDROID_ID. */
public abstract class AppTestSupport {

    protected FanServer server;

    @Before
    public void startServer() throws Exception {
        server = new FanServer(Paths.get("stubs/server/seed.txt"));
        server.start(0);
        Common.SERVER = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, past the screens' click debounce, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting until " + what);
    }

    /** The texts of each data row of a pull-to-refresh list, without its loading header and footer. */
    public static List<List<String>> rows(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return rows;
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
            rows.add(texts(adapter.getView(i, null, list)));
        return rows;
    }

    /** A scroll to the end of a list, as the list reports it to its scroll listener. */
    public static void scrollToEnd(AbsListView.OnScrollListener listener, AbsListView view) {
        int total = view.getAdapter().getCount();
        listener.onScroll(view, total - 3, 3, total);
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** What releasing a pull does: the list's refresh listener runs (the library's setRefreshing does not). */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView ptr) {
        ((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(ptr, "mOnRefreshListener")).onRefresh(ptr);
    }

    /** The texts of the shown TextViews below view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
