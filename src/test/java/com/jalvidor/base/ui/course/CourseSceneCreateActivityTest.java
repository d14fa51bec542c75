/*
 * Tests the scene-creation screen, which posts a text with at least one uploaded image for course
 * 21 in plan 11. open registers the image upload answer, builds the screen and types the text;
 * send attaches a temporary image, taps submit and checks the upload went out as multipart form
 * data. The scene path must be answered before send, because the screen posts the scene right
 * after the upload answer. One test checks the posted body and the closing screen, the other
 * checks the word masking after a rejection.
 */
package com.jalvidor.base.ui.course;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CourseSceneCreateActivity;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import static com.jalvidor.base.testing.T5Support.body;
import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseSceneCreateActivityTest {

    static final String SCENE = "plan/11/solution/0/course/21/scene";

    @Rule
    public final TestServer server = new TestServer();

    private CourseSceneCreateActivity open(String text) throws Exception {
        // The filepath returned here is what the later scene body must list in imgs.
        server.answer("scene/upload_image", 200, "{\"filepath\":\"scene/1.jpg\"}");
        Intent intent = intent(CourseSceneCreateActivity.class).putExtra("scene_course_id", 21L).putExtra("scene_plan_id", 11L);
        CourseSceneCreateActivity activity = Robolectric.buildActivity(CourseSceneCreateActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        return activity;
    }

    private void send(CourseSceneCreateActivity activity) throws Exception {
        File image = File.createTempFile("scene", ".jpg");
        // Three bytes give the image file content to upload.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ((DynImageLayout) activity.findViewById(R.id.dil_image)).addImages(Collections.singletonList(image.getPath()));
        // The title bar's right button is the submit action.
        activity.findViewById(R.id.title_right_rl).performClick();
        RecordedRequest upload = take(server, "scene/upload_image");
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
    }

    @Test
    public void aSceneNeedsAnImageThenPostsTheTextWithTheUploadedImages() throws Exception {
        server.answer(SCENE, 200, "{\"pass_state\":1}");
        // The trailing space is dropped before posting, as the body check for "Great session"
        // shows.
        CourseSceneCreateActivity activity = open("Great session ");
        activity.findViewById(R.id.title_right_rl).performClick();
        // Submitting with text but no image stops with this toast instead of uploading.
        assertEquals(activity.getString(R.string.scene_submit_at_least_one_pic), ShadowToast.getTextOfLatestToast());

        send(activity);
        String body = body(server, SCENE);
        assertTrue(body, body.contains("\"content\":\"Great session\"") && body.contains("\"imgs\":[\"scene/1.jpg\"]")
                && body.contains("\"course_id\":21"));
        TestServer.waitFor(activity::isFinishing);
    }

    @Test
    public void aRejectedSceneMasksTheWordsAndCanBeLeft() throws Exception {
        // A 400 answer with errorCode 10 lists the rejected words in data.
        server.answer(SCENE, 400, "{\"errorCode\":10,\"data\":[\"bad\"]}");
        CourseSceneCreateActivity activity = open("bad words, bad day");
        send(activity);
        take(server, SCENE);
        EditText content = (EditText) activity.findViewById(R.id.et_content);
        // Every occurrence of a listed word is replaced by ***, e.g. "bad words, bad day" becomes
        // "*** words, *** day".
        TestServer.waitFor(() -> content.getText().toString().equals("*** words, *** day"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Leaving is not immediate after back; the looper is advanced 500 ms so the delayed finish
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
