/*
 * Exercises small image-loading, networking, JSON, certificate and ad-event classes one at a time,
 * each built directly with hand-made inputs rather than through the app. Certificates are
 * assembled from raw DER bytes by der, name and cert, so the chain cleaner can be tested on a
 * known leaf, intermediate and self-signed root. The network test runs a one-shot HTTP server on a
 * loopback socket in a second thread and drives OkHttp's interceptor chain against it. Tests that
 * change the ConfigRegistry singleton restore it in a finally block, so other tests see the
 * default.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.signature.ObjectKey;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Time;
import java.util.*;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.tls.TrustRootIndex;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one DER element: a tag byte, a length, then the parts joined in order. Bodies under
     * 128 bytes take a single length byte, bodies from 128 to 255 take 0x81 and one byte, and
     * larger bodies take 0x82 and two bytes, high byte first. For example, a 200-byte body gets
     * the header tag, 0x81, 0xC8.
     */
    private static byte[] der(int tag, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (byte[] part : parts) body.write(part);
        int n = body.size();
        out.write(tag);
        out.write(n < 128 ? new byte[] {(byte) n} : n < 256 ? new byte[] {(byte) 0x81, (byte) n} : new byte[] {(byte) 0x82, (byte) (n >> 8), (byte) n});
        body.writeTo(out);
        return out.toByteArray();
    }

    /** A v1 certificate of subject's key, signed by issuer's key (DER written by hand). */
    private static X509Certificate cert(String subject, KeyPair keys, String issuer, KeyPair issuerKeys) throws Exception {
        // The same algorithm element is placed inside the signed part and again beside the
        // signature, because the outer certificate structure repeats it.
        byte[] alg = der(0x30, new byte[] {6, 8, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 4, 3, 2});
        byte[] validity = der(0x30, der(0x17, "200101000000Z".getBytes()), der(0x17, "491231000000Z".getBytes()));
        // Issuer and subject are each built by name(), and getEncoded() supplies the subject's
        // public key already in its DER form, so it can be inserted without wrapping.
        byte[] tbs = der(0x30, new byte[] {2, 1, 1}, alg, name(issuer), validity, name(subject), keys.getPublic().getEncoded());
        // The signature covers exactly the tbs bytes with the issuer's private key, so the
        // certificate verifies against the issuer's public key. For the self-signed root, both key
        // arguments are the same pair.
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(issuerKeys.getPrivate());
        signature.update(tbs);
        // The zero byte before the signature value is the bit string's count of unused bits.
        byte[] cert = der(0x30, tbs, alg, der(3, new byte[] {0}, signature.sign()));
        // CertificateFactory parses the bytes here, so a malformed layout fails at once with an
        // exception.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] name(String cn) throws IOException {
        // Wraps cn as the single attribute of a name. Equal strings give equal encodings, which
        // lets the cleaner link an issuer to a subject by comparing names.
        return der(0x30, der(0x31, der(0x30, new byte[] {6, 3, 0x55, 4, 3}, der(0x0c, cn.getBytes()))));
    }

    @Test
    public void chainCleanerOrdersAChainToATrustedRootAndRefusesAnUntrustedOne() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        KeyPair rootKeys = generator.generateKeyPair(), midKeys = generator.generateKeyPair(), leafKeys = generator.generateKeyPair();
        X509Certificate root = cert("root", rootKeys, "root", rootKeys);
        X509Certificate mid = cert("mid", midKeys, "root", rootKeys);
        X509Certificate leaf = cert("leaf", leafKeys, "mid", midKeys);
        // The stray self-signed certificate, signed with the leaf key, is the issuer of nothing in
        // the chain. root is left out of the chain, so it can only come from the trust index.
        List<Certificate> chain = Arrays.asList(leaf, cert("stray", leafKeys, "stray", leafKeys), mid);
        // The index answers only for a certificate whose issuer is root's subject, which here is
        // mid; for every other certificate it returns null.
        TrustRootIndex roots = c -> c.getIssuerX500Principal().equals(root.getSubjectX500Principal()) ? root : null;
        // The cleaner follows issuer links from the leaf, skips the stray entry and appends the
        // root returned by the index. With an index that always returns null, no path ends at a
        // trusted root, so clean throws.
        assertEquals(Arrays.asList(leaf, mid, root), new BasicCertificateChainCleaner(roots).clean(chain, "host"));
        assertThrows(SSLPeerUnverifiedException.class, () -> new BasicCertificateChainCleaner(c -> null).clean(chain, "host"));
    }

    @Test
    public void cacheKeyDigestsSourceThenSignature() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Each key writes one byte. The result must equal SHA-256 of {1, 2}, so the source must be
        // fed before the signature; swapping them would give the digest of {2, 1}.
        new DataCacheKey(d -> d.update((byte) 1), d -> d.update((byte) 2)).updateDiskCacheKey(digest);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2}), digest.digest());
    }

    @Test
    public void timeAdapterWritesAndReadsTwelveHourTimeAndRejectsBadText() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlTimeTypeAdapter.FACTORY).create();
        Time time = Time.valueOf("14:30:00");
        // 14:30:00 is written in twelve-hour form with seconds and an AM/PM marker, "02:30:00 PM",
        // and the same text reads back to an equal Time.
        assertEquals("\"02:30:00 PM\"", gson.toJson(time));
        assertEquals(time, gson.fromJson("\"02:30:00 PM\"", Time.class));
        // Text that does not match the pattern must surface as JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"half past\"", Time.class));
    }

    @Test
    public void stringLoaderHandsPathsAndUrisToTheUriLoader() {
        ModelLoader<String, InputStream> loader =
                new StringUriLoader<>(new UriLoader<>(new UriLoader.StreamFactory(context.getContentResolver())));
        Options options = new Options();
        // An absolute path is expected to gain a file scheme, while strings that already carry a
        // scheme are parsed as they are. Either way, the source key is an ObjectKey of the
        // resulting Uri.
        for (String model : new String[] {"/data/a.png", "file:///data/a.png", "content://media/1"}) {
            Uri uri = Uri.parse(model.startsWith("/") ? "file://" + model : model);
            assertEquals(new ObjectKey(uri), loader.buildLoadData(model, 1, 1, options).sourceKey);
        }
        // An empty string yields no load data at all.
        assertNull(loader.buildLoadData("", 1, 1, options));
    }

    @Test
    public void localFetcherHandsDataToTheCallbackAndAMissingFileToOnLoadFailed() throws Exception {
        File file = new File(context.getCacheDir(), "a.txt");
        Files.write(file.toPath(), "hi".getBytes());
        List<Object> results = new ArrayList<>();
        DataFetcher.DataCallback<InputStream> callback = new DataFetcher.DataCallback<InputStream>() {
            public void onDataReady(InputStream data) { results.add(data); }
            public void onLoadFailed(Exception e) { results.add(e); }
        };
        // The first file exists and the second does not. results collects their outcomes in that
        // order, so index 0 holds the stream and index 1 the failure.
        for (File f : new File[] {file, new File(file + ".gone")}) {
            // The anonymous subclass supplies only opening, closing and the data class. loadData
            // calls loadFromUri and passes either the stream to onDataReady or the
            // FileNotFoundException to onLoadFailed.
            new LocalUriFetcher<InputStream>(context.getContentResolver(), Uri.fromFile(f)) {
                public InputStream loadFromUri(Uri uri, ContentResolver r) throws FileNotFoundException {
                    return r.openInputStream(uri);
                }
                public void closeData(InputStream data) throws IOException { data.close(); }
                public Class<InputStream> getDataClass() { return InputStream.class; }
            }.loadData(Priority.NORMAL, callback);
        }
        // Reading the first byte shows the stream was handed over still open and holding the
        // file's content.
        assertEquals('h', ((InputStream) results.get(0)).read());
        assertTrue(results.get(1) instanceof FileNotFoundException);
    }

    @Test
    public void drawableEncoderWritesThroughTheBitmapEncoder() {
        // The drawable's bitmap is passed on to BitmapEncoder, which writes it to the file. The
        // plain pool adapter and an LRU array pool are enough for that.
        BitmapDrawableEncoder encoder = new BitmapDrawableEncoder(new BitmapPoolAdapter(), new BitmapEncoder(new LruArrayPool()));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File file = new File(context.getCacheDir(), "d.png");
        // TRANSFORMED means the cache stores the resource after transformation.
        assertEquals(EncodeStrategy.TRANSFORMED, encoder.getEncodeStrategy(new Options()));
        assertTrue(encoder.encode(new SimpleResource<>(new BitmapDrawable(context.getResources(), bitmap)), file, new Options()));
        assertTrue(file.length() > 0);
    }

    @Test
    public void diskCacheFactoryBuildsACacheUnderTheAppCacheFolder() {
        // build() creates the cache folder under the app cache directory as a side effect, and the
        // next check finds it by its fixed name.
        assertNotNull(new ImageDiskCacheFactory(context).build());
        assertTrue(new File(context.getCacheDir(), "image_manager_disk_cache").isDirectory());
    }

    @Test
    public void interceptorProceedsWithAStreamToALoopbackServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of one is enough for the single
        // connection. The five-second accept timeout stops the server thread from waiting forever
        // if no request arrives.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            Thread thread = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // The request headers end at the first empty line. The reply declares
                    // Content-Length 2, so the client reads exactly "ok" and stops.
                    while (!in.readLine().isEmpty()) { }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
                } catch (IOException ignored) { }
            });
            thread.start();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getLocalPort() + "/").build();
            // This is a plain-HTTP Address: the SSL socket factory, hostname verifier and
            // certificate pinner are null, and NO_PROXY makes the connection go straight to the
            // socket.
            Address address = new Address("127.0.0.1", server.getLocalPort(), client.dns(), client.socketFactory(), null, null,
                    null, client.proxyAuthenticator(), Proxy.NO_PROXY, client.protocols(), client.connectionSpecs(), client.proxySelector());
            Call call = client.newCall(request);
            // StreamAllocation takes the connection for this address from the client's pool, or
            // opens one, and carries it through the interceptors.
            StreamAllocation streams = new StreamAllocation(client.connectionPool(), address, call, EventListener.NONE, null);
            // The chain starts at index 0 with ConnectInterceptor. Its codec and connection start
            // as null, so ConnectInterceptor must supply them before CallServerInterceptor writes
            // the request and reads the response. The three 5000 values are timeouts in
            // milliseconds.
            RealInterceptorChain chain = new RealInterceptorChain(Arrays.asList(new ConnectInterceptor(client),
                    new CallServerInterceptor(false)), streams, null, null, 0, request, call, EventListener.NONE, 5000, 5000, 5000);
            assertEquals("ok", chain.proceed(request).body().string());
            // The join waits for the server thread, but for at most five seconds.
            thread.join(5000);
        }
    }

    @Test
    public void eventForwardersReachTheirListeners() {
        StringBuilder log = new StringBuilder();
        // Each callback of this local listener appends its tag and event name to log, so the final
        // string shows which listener received which event, in order.
        class Listener implements AdOverlayListener, AdClickHandler, AdDisplayListener, AdImpressionListener {
            final String tag;
            Listener(String tag) { this.tag = tag; }
            void on(String event) { log.append(tag).append(event).append(' '); }
            public void onOverlayOpened() { on("open"); }
            public void onOverlayClosed() { on("close"); }
            public void onAdClicked() { on("click"); }
            public void onShown() { on("shown"); }
            public void onImpression() { on("impression"); }
            public void handlePayload(AdEventData data) { on("payload"); }
            public void handleStarted() { on("started"); }
        }
        // The listener arguments after the leading null are tagged o, c, d and i, and the expected
        // log below shows where each forwarded callback lands.
        AdEventForwarder ads = new AdEventForwarder(null, new Listener("o:"), new Listener("c:"), new Listener("d:"), new Listener("i:"));
        ads.onAdLoadedEvent(null, null);
        ads.onAdShown(null);
        ads.onAdImpression(null);
        ads.onAdOpened(null);
        ads.onAdClickedEvent(null);
        ads.onAdClosed(null);
        ads.onAdStarted(null);
        // onAdReward must reach no listener; anything it appended would break the expected string.
        ads.onAdReward(null, 1);
        // Loaded arrives at i as a payload, shown and impression at d, open and close at o, click
        // at c, and started at i.
        assertEquals("i:payload d:shown d:impression o:open c:click o:close i:started ", log.toString());

        AppEventForwarder app = new AppEventForwarder();
        // With no delegate set, the event is dropped without error.
        app.onAppEvent("dropped", "");
        // The delegate replaces the whole log, so the assertion checks only the last event.
        app.setAppEventDelegate((name, info) -> log.replace(0, log.length(), name + "=" + info));
        app.onAppEvent("a", "b");
        assertEquals("a=b", log.toString());
        // A delegate that throws RemoteException does not break the forwarder: it writes one entry
        // under AdLog.TAG and returns normally.
        app.setAppEventDelegate((name, info) -> { throw new RemoteException(); });
        app.onAppEvent("c", "d");
        assertEquals(1, ShadowLog.getLogsForTag(AdLog.TAG).size());
    }

    @Test
    public void futureAndTaskSuppliersComplete() throws Exception {
        // The empty supplier returns a future already completed with null, whatever its input.
        assertNull(EmptyFutureSupplier.INSTANCE.apply("any").get());
        Bundle bundle = new Bundle();
        BundleTaskSupplier bundles = new BundleTaskSupplier(MoreExecutors.directExecutor(), () -> Futures.immediateFuture(bundle));
        // The bundle from the supplier comes back as the value of fetch's result.
        assertSame(bundle, bundles.fetch().get().value);
        // With skipBundleTask set, fetch completes with null instead of a bundle. ConfigRegistry
        // is a shared singleton, so the flag is cleared in finally to keep it out of later tests.
        ConfigRegistry.getInstance().setValue(ConfigFlags.skipBundleTask, true);
        try {
            assertNull(bundles.fetch().get());
        } finally {
            ConfigRegistry.getInstance().setValue(ConfigFlags.skipBundleTask, false);
        }
        ListeningExecutorService executor = MoreExecutors.newDirectExecutorService();
        // The lambda fills the JSON object with the app id, giving {"id":"app1"}. With a null
        // filler, the JSON object stays empty.
        InfoTask<JsonInfo> json = new JsonInfoTask((c, appId, info) -> info.put("id", appId), context, "app1", executor);
        assertEquals("{\"id\":\"app1\"}", json.fetch().get().json.toString());
        assertEquals(0, new JsonInfoTask(null, context, "app1", executor).fetch().get().json.length());
    }

    @Test
    public void workerFactoriesBuildANewWorkerPerCall() {
        Executor executor = Runnable::run;
        // Both factories take suppliers, and each get() builds a new worker. The context worker
        // keeps the supplied context, and the executor worker keeps the supplied executor.
        ContextFactory contexts = ContextFactory.create(() -> executor, () -> context);
        ContextWorker worker = (ContextWorker) contexts.get();
        assertNotSame(worker, contexts.get());
        assertSame(context, worker.context);
        ExecutorWorkerFactory executors = new ExecutorWorkerFactory(() -> executor);
        assertNotSame(executors.get(), executors.get());
        assertSame(executor, ((ExecutorWorker) executors.get()).executor);
    }

    @Test
    public void lifecycleListenerStartsItsTargetOnStartOnly() {
        int[] starts = {0};
        // The target counts its starts in a one-element array, because a lambda cannot assign a
        // local int.
        LifecycleTarget target = () -> starts[0]++;
        LifecycleStartListener listener = new LifecycleStartListener();
        // onStop must not start the target; only onStart does, once per call.
        listener.onStop(target);
        assertEquals(0, starts[0]);
        listener.onStart(target);
        assertEquals(1, starts[0]);
    }
}
