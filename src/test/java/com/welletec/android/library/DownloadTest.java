/*
 * Each test runs a local HTTP server on a free port next to a started renderer, so the engine log
 * already holds its two surface calls. The tests then watch downloads reach the engine as frames
 * run. /held blocks on the release latch until a test or the teardown counts it down. /body
 * returns a patterned body one slice plus 1000 bytes long, /missing answers 404, and any other
 * path gets an empty 200.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public final class DownloadTest extends AppTest {
    /**
     * 65536 + 1000 = 66536, so the body fills one slice and leaves 1000 bytes for a second.
     */
    private static final int BODY_SIZE = DownloadManager.SLICE_SIZE + 1000;
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private GameRenderer renderer;
    private DownloadManager downloads;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads it back.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/body") ? body() : new byte[0];
            try {
                if (path.equals("/held")) {
                    this.release.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A length of -1 tells HttpServer there is no body; otherwise the exact length is
            // sent.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        this.server.start();
        this.renderer = startRenderer();
        // Built after the activity is set up, because its constructor reaches Gateway's activity.
        this.downloads = new DownloadManager();
    }

    @After
    public void stopServing() {
        // Counting down frees a handler still blocked on /held before the server stops.
        this.release.countDown();
        this.server.stop(0);
    }

    private static byte[] body() {
        byte[] body = new byte[BODY_SIZE];
        for (int i = 0; i < body.length; i++) {
            // i * 7 is truncated to a byte, so a slice copied to the wrong offset would not match.
            body[i] = (byte) (i * 7);
        }
        return body;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + path;
    }

    /** Runs frames until the engine has heard of the given number of downloads. */
    private List<String> framesUntil(int finished) throws InterruptedException {
        // Runs up to 500 frames 10 ms apart, about 5 seconds, until 2 + finished entries are
        // logged; the extra frame afterwards would reveal a duplicate report.
        for (int i = 0; i < 500 && engine().size() < 2 + finished; i++) {
            frame(this.renderer);
            Thread.sleep(10);
        }
        frame(this.renderer);
        // Drops the two surface calls from startRenderer.
        return engine().subList(2, engine().size());
    }

    @Test
    public void finishedDownloadReachesTheEngineOnceAtTheNextFrame() throws Exception {
        int handle = this.downloads.download(url("/held"));
        // While in flight, the handle maps to the Download itself.
        assertSame(DownloadManager.Download.class, this.downloads.mDownloads.get(handle).getClass());
        frame(this.renderer);
        // The server still holds /held, so a frame adds nothing.
        assertEquals(2, engine().size());
        this.release.countDown();
        // An empty body is reported once, with 0 slices and 0 bytes.
        assertEquals("[downloadCompleted " + handle + " 0 0]", framesUntil(1).toString());
        // Reporting frees the handle.
        assertNull(this.downloads.mDownloads.get(handle));
        handle = this.downloads.download(url("/body"));
        // The body's report, at index 1, gives 2 slices and 66536 bytes.
        assertEquals("downloadCompleted " + handle + " 2 " + BODY_SIZE, framesUntil(2).get(1));
    }

    @Test
    public void unreadableUrlsFailAndFreeTheirHandles() throws Exception {
        // Binding and then closing a socket gives a port with no listener, so connecting to it
        // fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        int refused = this.downloads.download("http://127.0.0.1:" + closed.getLocalPort() + "/");
        int missing = this.downloads.download(url("/missing"));
        assertNotEquals(refused, missing);
        // Each download has its own thread, so the order is not fixed and contains is used.
        List<String> heard = framesUntil(2);
        assertTrue(heard.toString(), heard.contains("downloadFailed " + refused));
        assertTrue(heard.toString(), heard.contains("downloadFailed " + missing));
        assertNull(this.downloads.mDownloads.get(refused));
        assertNull(this.downloads.mDownloads.get(missing));
    }

    @Test
    public void bodyIsReadWholeInSlices() throws IOException {
        DownloadManager.Download download = this.downloads.new Download(url("/body"));
        // Called on the test thread, with no download thread or frames involved.
        download.performDownload();
        assertEquals("[" + DownloadManager.SLICE_SIZE + ", 1000]", download.sliceSizes.toString());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int i = 0; i < download.slices.size(); i++) {
            read.write(download.slices.get(i), 0, download.sliceSizes.get(i));
        }
        assertArrayEquals(body(), read.toByteArray());
    }

    @Test
    public void registryHandsOutPositiveIdsAndTakesReleasedOnesBackInOrder() {
        DownloadRegistry registry = new DownloadRegistry();
        assertEquals(1, registry.allocateId("a"));
        assertEquals(2, registry.allocateId("b"));
        assertEquals(3, registry.allocateId("c"));
        // Ids 0 and negative ones are ignored: freeRanges still holds only the unused range from 4
        // to Integer.MAX_VALUE.
        registry.release(0);
        registry.release(-4);
        assertEquals("[Pair{4 2147483647}]", ReflectionHelpers.getField(registry, "freeRanges").toString());
        registry.release(2);
        assertNull(registry.get(2));
        assertEquals("c", registry.get(3));
        registry.release(3);
        // After 2 and 3 are released, the range Pair{2 3} is listed after the initial one.
        assertEquals("[Pair{4 2147483647}, Pair{2 3}]", ReflectionHelpers.getField(registry, "freeRanges").toString());
        // Allocation takes from the first range in the list, so 4 comes out before the freed 2.
        assertEquals(4, registry.allocateId("d"));
    }
}
