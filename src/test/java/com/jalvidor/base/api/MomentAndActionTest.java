/*
 * Checks two managers through their listeners: MomentManager requests against the stub server,
 * reported to a DepartmentListener, and ActionManager's local work (search history, cache clearing
 * and listing device images), reported to an ActionObserver. The setup registers both listeners.
 * Every response the department listener sees is recorded under its key and then passed on, while
 * its specific hooks and the observer's hooks record their own arguments under short keys. Besides
 * hook arguments, the tests check local state the managers change: the followed-department set, a
 * moment's comment count, and which files survive a cache clear.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.entity.CourseSearchItem;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.testing.ApiSupport.Hits;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.jalvidor.base.testing.ApiSupport.manager;
import static com.jalvidor.base.testing.ApiSupport.observe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * MomentManager (id 2) through DepartmentListener, and ActionManager's local actions (id 4)
 * through ActionObserver.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MomentAndActionTest {

    /**
     * Stub server for the MomentManager calls; the ActionManager tests do not use it.
     */
    @Rule
    public final TestServer server = new TestServer();

    private final Hits hits = new Hits();

    @Before
    public void listen() {
        // onResponse records each response under its key, which the failure test shows to be the
        // request path, and then calls super so the base handling still runs.
        observe(new DepartmentListener() {
            @Override
            public void onResponse(boolean ok, String key, Object data) {
                hits.hit(key, ok, data);
                super.onResponse(ok, key, data);
            }

            @Override
            public void onDepartmentsLoaded(boolean ok, List<DepartmentEntity> departments) {
                hits.hit("focused", ok, departments);
            }

            @Override
            public void onDepartmentChanged(boolean ok, DepartmentEntity department, int state) {
                hits.hit("follow", ok, department, state);
            }

            @Override
            public void onCommentAdded(boolean ok, MomentEn moment, BlogCommentResultEn result) {
                hits.hit("comment", ok, moment, result);
            }

            @Override
            public void onHomePageInfo(boolean ok, String personId, MomentOwnerEn owner) {
                hits.hit("home", ok, personId, owner);
            }
        });
        // ActionObserver hooks take only the response, so index 0 of each recorded hit is that
        // ApiResponse.
        observe(new ActionObserver() {
            @Override
            public void onGetSearchCourseData(ApiResponse<List<CourseSearchItem>> response) {
                hits.hit("history", response);
            }

            @Override
            public void onPutSearchCourseData(ApiResponse response) {
                hits.hit("saved", response);
            }

            @Override
            public void onClearCache(ApiResponse response) {
                hits.hit("cleared", response);
            }

            @Override
            public void onGetPhoneImage(ApiResponse<List<PhotoEn>> response) {
                hits.hit("images", response);
            }
        });
    }

    @Test
    public void focusedDepartmentsAreLoadedAndUnfollowed() throws Exception {
        // Each moment test gets the MomentManager through manager(2).
        MomentManager moments = manager(2);
        server.answer("microblog/follow/department/list", 200, "{\"departments\":[{\"id\":9,\"name\":\"R&D\"}]}")
                .answer("microblog/follow/department", 200, "");

        // Loaded departments come back with state 2, and the manager keeps their ids, so
        // containsFocusDepartment(9) is true afterwards.
        moments.loadFocusDepartments();
        server.take("microblog/follow/department/list");
        List<DepartmentEntity> focused = (List<DepartmentEntity>) hits.await("focused")[1];
        assertEquals("R&D", focused.get(0).name);
        assertEquals(2, focused.get(0).state);
        assertTrue(moments.containsFocusDepartment(9));

        // State 0 unfollows: the id goes into unfocus_ids with focus_ids empty, the hook echoes
        // the department and the state, and 9 leaves the followed set.
        moments.followDepartment(focused.get(0), 0);
        assertEquals("{\"focus_ids\":[],\"unfocus_ids\":[9]}", server.take("microblog/follow/department").getBody().readUtf8());
        assertEquals(Arrays.asList(true, focused.get(0), 0), Arrays.asList(hits.await("follow")));
        assertFalse(moments.containsFocusDepartment(9));
    }

    @Test
    public void commentsAndTheAuthorsHomePage() throws Exception {
        MomentManager moments = manager(2);
        server.answer("microblog/comment/add", 200, "")
                .answer("microblog/getBlogHomePageInfo", 200, "{\"blogs\":[{\"blog_id\":3}]}");
        MomentEn moment = new MomentEn();
        BlogCommentEn comment = new BlogCommentEn();
        comment.blog_id = 3;
        comment.content = "Great";

        // The comment is sent as blog_id and content; on success the hook gets the same moment
        // instance, and its comment count rises to 1.
        moments.addComment(comment, moment);
        assertEquals("{\"blog_id\":3,\"content\":\"Great\"}", server.take("microblog/comment/add").getBody().readUtf8());
        Object[] added = hits.await("comment");
        assertEquals(true, added[0]);
        assertSame(moment, added[1]);
        assertEquals(1, moment.getCommentCount());

        // A 400 reply's data list reaches the hook as the result's data, and the comment count
        // stays at 1.
        server.answer("microblog/comment/add", 400, "{\"message\":\"sensitive\",\"data\":[\"bad\"]}");
        moments.addComment(comment, moment);
        added = hits.await("comment");
        assertEquals(false, added[0]);
        assertEquals(Arrays.asList("bad"), ((BlogCommentResultEn) added[2]).data);
        assertEquals(1, moment.getCommentCount());

        // The person id is sent with a page_size of 20 and echoed to the hook along with the
        // parsed owner.
        moments.loadHomePageInfo("p1");
        assertEquals("page_size=20&person_id=p1", server.take("microblog/getBlogHomePageInfo").getRequestUrl().encodedQuery());
        Object[] home = hits.await("home");
        assertEquals("p1", home[1]);
        assertEquals(3L, ((MomentOwnerEn) home[2]).blogs.get(0).getBlogId());
    }

    @Test
    public void failedLikeDetailAndAuthorPageAreReportedAsFailures() throws Exception {
        MomentManager moments = manager(2);
        // No answer is set for these paths, so each call is reported as a failure under its
        // request path through onResponse.
        moments.likeMoment(new MomentEn());
        assertEquals(false, hits.await("microblog/like/add")[0]);
        moments.loadMoment(3);
        assertEquals(false, hits.await("microblog/get")[0]);
        moments.loadMoreBlogsByAuthor("p1", 70);
        assertEquals(false, hits.await("microblog/listMoreBlogsByAuthor")[0]);
    }

    @Test
    public void searchHistoryIsSavedAndReadBack() throws Exception {
        ActionManager actions = manager(4);
        CourseSearchItem item = new CourseSearchItem();
        item.keyword = "java";
        // The keyword saved here is what the following fireGetSearchCourseData call returns.
        actions.firePutSearchCourseKeyword(Arrays.asList(item));
        assertNotNull(hits.await("saved")[0]);

        actions.fireGetSearchCourseData();
        List<CourseSearchItem> history = ((ApiResponse<List<CourseSearchItem>>) hits.await("history")[0]).data;
        assertEquals("java", history.get(0).keyword);
    }

    @Test
    public void clearCacheKeepsDownloadsAndPhoneImagesAreListed() throws Exception {
        File cached = new File(FilePaths.IMAGE_CACHE_DIR, "a.jpg");
        File download = new File(FilePaths.DOWNLOAD_DIR, "course.zip");
        // The non-short-circuit | makes both mkdirs and createNewFile run, and the check passes if
        // either one creates something.
        assertTrue(cached.getParentFile().mkdirs() | cached.createNewFile());
        assertTrue(download.getParentFile().mkdirs() | download.createNewFile());

        ActionManager actions = manager(4);
        // Clearing removes the image cache file and its directory but leaves the file in the
        // download directory in place.
        actions.fireClearCache();
        hits.await("cleared");
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
        assertTrue(download.exists());

        // Two entries that share the folder name Camera come back as one PhotoEn folder listing
        // both paths in their given order.
        T8Support.mediaStore(new String[]{"/dcim/a.jpg", "Camera"}, new String[]{"/dcim/b.jpg", "Camera"});
        actions.fireGetPhoneImage();
        List<PhotoEn> folders = ((ApiResponse<List<PhotoEn>>) hits.await("images")[0]).data;
        assertEquals("Camera", folders.get(0).getName());
        assertEquals(Arrays.asList("/dcim/a.jpg", "/dcim/b.jpg"), folders.get(0).getImageUrls());
    }
}
