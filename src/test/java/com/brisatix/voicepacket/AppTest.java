package com.brisatix.voicepacket;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacement from stubs/ runs on the port the build points
 * HttpConfig.SERVER at, with its data read afresh before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    /** Every PlayerServiceData posted during the test. */
    protected final List<PlayerServiceData> played = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.ensureStarted();
        server.reset();
        // a fresh bus, so the screens of earlier tests hear nothing
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onPlay(PlayerServiceData data) {
        played.add(data);
    }

    /**
     * The app of that package is installed: its launcher intent resolves.
     */
    public static void install(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Launcher";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /**
     * Scrolls the list to its last row and lets it settle, as a finger would.
     */
    public static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int count = list.getAdapter().getCount();
        listener.onScroll(list, 0, count, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The list's own adapter, unwrapped from the header/footer wrapper.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ListAdapter> T adapterOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Runs the main looper (where network replies land) until the condition holds, for 10 s at
     * most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Holds the request that start sends: a bare socket takes the server's port, reads the
     * request, runs meanwhile, then answers with reply as JSON, or fails it when reply is null.
     * The server replacement is back afterwards.
     */
    protected void held(Step start, Step meanwhile, String reply) throws Exception {
        int port = Integer.getInteger("server.port");
        server.stop();
        try (ServerSocket bare = new ServerSocket()) {
            bare.setReuseAddress(true);
            bare.bind(new InetSocketAddress("127.0.0.1", port));
            bare.setSoTimeout(10000);
            start.run();
            Socket request = null;
            String head = "";
            // GETs of the pictures are closed unanswered
            while (!head.startsWith("POST")) {
                if (request != null) {
                    request.close();
                }
                request = bare.accept();
                head = readHead(request.getInputStream());
            }
            InputStream in = request.getInputStream();
            try {
                int length = 0;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                new java.io.DataInputStream(in).readFully(new byte[length]);
                meanwhile.run();
                OutputStream out = request.getOutputStream();
                if (reply != null) {
                    byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                } else {
                    // not HTTP: a failure the client does not retry
                    out.write("?\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
            } finally {
                request.close();
            }
        } finally {
            server.start(port);
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws Exception {
        StringBuilder head = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read()) {
            head.append((char) c);
            if (head.toString().endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString();
    }
}
