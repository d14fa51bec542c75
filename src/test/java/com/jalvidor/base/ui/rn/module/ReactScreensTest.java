/*
 * Builds a ReactApplicationContext around a proxy CatalystInstance so the native modules of
 * ElnReactPackage can run, then calls their methods directly. Calls the modules make on JS modules
 * are logged as "name=payload" in events, which the tests read to see what was sent to the page.
 * show starts a screen and makes it the context's host activity, so pickers and toasts come from
 * that screen; picker results are handed back through context.onActivityResult with the modules'
 * request codes. Network steps go to the TestServer rule and are awaited with TestServer.waitFor.
 */
package com.jalvidor.base.ui.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.*;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.jalvidor.aq.R;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.PhotoClassifyActivity;
import com.jalvidor.base.ui.activity.WeiboLocationActivity;
import com.jalvidor.base.ui.rn.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React screens open with their module type; the app's modules are called as the JS page
 * calls them (the JS engine itself is native and does not run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactScreensTest.JavaArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class ReactScreensTest {

    /** React's maps and arrays for JS are native; these are its pure-Java ones. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        /**
         * Arguments.createArray and createMap are redirected here, so anything a module builds for
         * JS is a JavaOnlyArray or JavaOnlyMap.
         */
        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }

        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Rebuilt for every test in bridge; all modules and the host activity hang off it.
     */
    private ReactApplicationContext context;
    /** Device events sent to JS, as "name=payload". */
    private final List<String> events = new ArrayList<>();
    /**
     * Native modules keyed by getName(), such as NetworkProtocolModule, Intent and ResourceModule.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();

    @Before
    public void bridge() {
        // The context needs an instance before modules use it; initializeWithInstance attaches the
        // proxy built here.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    // The queue configuration is another proxy whose methods all return null.
                    if (method.getName().equals("getReactQueueConfiguration")) {
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
                    }
                    // getJSModule gives a proxy of the requested JS interface; each call on it
                    // logs its first two arguments, event name and payload, joined by "=".
                    if (method.getName().equals("getJSModule")) {
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{(Class<?>) args[0]}, (p, m, a) -> {
                            events.add(a[0] + "=" + a[1]);
                            return null;
                        });
                    }
                    // Any other bridge call returns false when it returns boolean, and null
                    // otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Each module is initialized before use and registered by name.
        for (NativeModule module : new ElnReactPackage().createNativeModules(context)) {
            module.initialize();
            modules.put(module.getName(), module);
        }
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Resuming the host makes this screen the context's current activity; the tests then read
        // the pickers that modules start from this screen's shadow.
        context.onHostResume(activity);
        return activity;
    }

    private static Bundle props(Activity activity) {
        // The content view's first child holds the ReactRootView as its second child; its app
        // properties are the props the screen passes to the page.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ReactRootView) layout.getChildAt(1)).getAppProperties();
    }

    @Test
    public void screensOpenWithTheirModuleType() {
        // Each screen names its page in the type prop: the password screen has a fixed type, a
        // topic push also passes the long id 5, and OperationAndQuestionActivity copies its type
        // extra.
        assertEquals("modify_password", props(show(PasswordActivity.class, new Intent())).getString("type"));
        Bundle topic = props(show(PushTopicActivity.class, new Intent().putExtra("id", 5L)));
        assertEquals("push_topic", topic.getString("type"));
        assertEquals(5L, topic.getLong("id"));
        assertEquals("operation", props(show(OperationAndQuestionActivity.class, new Intent().putExtra("type", "operation"))).getString("type"));
    }

    @Test
    public void passwordIsCheckedThenChanged() throws Exception {
        server.answer("account/changePass", 200, "");
        PasswordActivity screen = show(PasswordActivity.class, new Intent());
        NetworkProtocolModule module = (NetworkProtocolModule) modules.get("NetworkProtocolModule");
        // Arguments are old, new and repeated new; each of the first three calls breaks one rule
        // (new ones differ, new equals old, old empty) and only toasts.
        module.postChangePassword("old", "n3w", "new");
        assertEquals(screen.getString(R.string.password_twice_not_same), ShadowToast.getTextOfLatestToast());
        module.postChangePassword("old", "old", "old");
        assertEquals(screen.getString(R.string.password_same_with_old), ShadowToast.getTextOfLatestToast());
        module.postChangePassword("", "n3w", "n3w");
        assertEquals(screen.getString(R.string.please_input_old_password), ShadowToast.getTextOfLatestToast());
        // None of the refused calls reached the server.
        assertNull(server.requests.poll());

        module.postChangePassword("old", "n3w", "n3w");
        // A valid change posts only old_pass and new_pass; the repeated new password is not sent.
        assertEquals("{\"old_pass\":\"old\",\"new_pass\":\"n3w\"}", server.take("account/changePass").getBody().readUtf8());
        // The reply arrives asynchronously, so the toast is waited for.
        TestServer.waitFor(() -> screen.getString(R.string.password_modify_succsee).equals(ShadowToast.getTextOfLatestToast()));

        // A 500 reply must end in the failure toast.
        server.answer("account/changePass", 500, "{}");
        module.postChangePassword("n3w", "old", "old");
        server.take("account/changePass");
        TestServer.waitFor(() -> screen.getString(R.string.password_modify_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topicWithImagesAndAPlaceIsPushed() throws Exception {
        server.answer("microblog/uploadImage", 200, "{\"file_store_id\":77}").answer("topic/publish-topic", 200, "");
        PushTopicActivity screen = show(PushTopicActivity.class, new Intent().putExtra("id", 5L));
        NetworkProtocolModule module = (NetworkProtocolModule) modules.get("NetworkProtocolModule");
        // Empty content is refused at once with a toast.
        module.postPushTopic(JavaOnlyMap.of("content", ""));
        assertEquals(screen.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());

        File a = image("a.jpg"), b = image("b.jpg");
        // id 5 is the topic group; the coordinates arrive as strings, and two local images are
        // attached.
        module.postPushTopic(JavaOnlyMap.of("title", "Trip", "content", "Nice day", "address", "Park", "id", 5,
                "longitude", "120.5", "latitude", "30.25", "images", JavaOnlyArray.of(a.getPath(), b.getPath())));
        // A second push while the first is still running is turned away with committing_wait.
        module.postPushTopic(JavaOnlyMap.of("content", "Other"));
        assertEquals(screen.getString(R.string.committing_wait), ShadowToast.getTextOfLatestToast());
        // Images are uploaded in list order before anything is published.
        assertTrue(server.take("microblog/uploadImage").getBody().readUtf8().contains("filename=\"a.jpg\""));
        assertTrue(server.take("microblog/uploadImage").getBody().readUtf8().contains("filename=\"b.jpg\""));
        // Publishing follows the uploads, so wait for its request to arrive.
        TestServer.waitFor(() -> !server.requests.isEmpty());
        String body = server.take("topic/publish-topic").getBody().readUtf8();
        // Both uploads were answered with file_store_id 77, hence [77,77]; keys are renamed (id to
        // topicGroupId, address to addressName) and the coordinate strings become numbers.
        assertEquals("{\"topicGroupId\":5,\"title\":\"Trip\",\"content\":\"Nice day\",\"addressName\":\"Park\","
                + "\"latitude\":30.25,\"longitude\":120.5,\"attachmentIdList\":[77,77]}", body);
        // On success the screen closes and toasts commit_success.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesOfATopicAreShown() {
        // The first view manager the package creates must be DynImageLayout.
        DynImageLayoutManager manager = (DynImageLayoutManager) new ElnReactPackage().createViewManagers(context).get(0);
        assertEquals("DynImageLayout", manager.getName());
        DynImageView view = manager.createView(new ThemedReactContext(context, context), null);
        // how React hands a view its props (without the accessibility part, whose R is not built here)
        ViewManagerPropertyUpdater.updateProps(manager, view, new ReactStylesDiffMap(JavaOnlyMap.of("source",
                JavaOnlyMap.of("uri", JavaOnlyArray.of("/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg", "/e.jpg")))));
        // Five URIs give two child groups, the second holding one child.
        assertEquals(2, view.getChildCount());
        assertEquals(1, ((ViewGroup) view.getChildAt(1)).getChildCount());
        // A single URI string instead of an array is accepted too, giving one child in the first
        // group.
        ViewManagerPropertyUpdater.updateProps(manager, view, new ReactStylesDiffMap(JavaOnlyMap.of("source", JavaOnlyMap.of("uri", "/a.jpg"))));
        assertEquals(1, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }

    private File image(String name) throws Exception {
        // Writes three bytes to a named file in the app's files dir; the upload checks look only
        // at its filename.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void photosArePickedAndTaken() throws Exception {
        PushTopicActivity screen = show(PushTopicActivity.class, new Intent());
        IntentModule module = (IntentModule) modules.get("Intent");
        // count becomes the picker's choose_image_num and selectList its exist_image_urls.
        module.pickPhoto(JavaOnlyMap.of("count", 3, "selectList", JavaOnlyArray.of("/sd/a.jpg")));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoClassifyActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("choose_image_num", 0));
        assertEquals("[/sd/a.jpg]", pick.getStringArrayListExtra("exist_image_urls").toString());
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sd/a.jpg", "/sd/b.jpg"));
        // Request code 1000 carries the picker's result: a cancelled one sends nothing to JS, and
        // an OK one sends the chosen paths once.
        context.onActivityResult(screen, 1000, Activity.RESULT_CANCELED, null);
        context.onActivityResult(screen, 1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls", chosen));
        assertEquals("[onPickPhoto=[/sd/a.jpg, /sd/b.jpg]]", events.toString());

        T8Support.mediaScanner();
        module.takePhoto();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names a file URI to write the photo to.
        String path = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Writes an 8x8 JPEG at that path as the captured photo.
        try (FileOutputStream out = new FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Code 1002 with no data: the module reports the path it chose, as the second event after
        // the pick.
        context.onActivityResult(screen, 1002, Activity.RESULT_OK, null);
        assertEquals("onTakePhoto=" + path, events.get(1));
    }

    @Test
    public void placeIsPicked() {
        PushTopicActivity screen = show(PushTopicActivity.class, new Intent());
        ((IntentModule) modules.get("Intent")).pickLocation(JavaOnlyMap.of("address", "Park", "addressInfo", "West",
                "longitude", "120.5", "latitude", "30.25"));
        // pickLocation, given the current place, starts the location picker from the screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        WeiboLocationActivity location = Robolectric.buildActivity(WeiboLocationActivity.class, pick).setup().get();
        ListView places = (ListView) location.findViewById(R.id.location_list);
        // Choosing row 1 finishes the location screen with a result.
        places.performItemClick(null, 1, 1);
        assertTrue(location.isFinishing());
        // That result is handed back under request code 1001; exactly one onPickLocation event
        // follows, and its payload holds all four fields.
        context.onActivityResult(screen, 1001, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onPickLocation="));
        for (String field : new String[]{"address=Park", "addressInfo=West", "longitude=120.5", "latitude=30.25"}) {
            assertTrue(events.get(0), events.get(0).contains(field));
        }
    }

    @Test
    public void constantsDescribeTheApp() {
        // getConstants gives JS the app name, theme, SDK level and product text; SDK_INT follows
        // the SDK Robolectric runs, expected here to be 35.
        Map<String, Object> constants = ((ResourceModule) modules.get("ResourceModule")).getConstants();
        assertEquals(context.getString(R.string.app_name), constants.get("APP_NAME"));
        assertEquals("DAY", constants.get("APP_THEME"));
        assertEquals(35, constants.get("SDK_INT"));
        assertEquals(context.getString(R.string.about_software_production_intro_detail), constants.get("PRODUCT_INTRODUCE"));
    }
}
