/*
 * Wraps the microblog and community HTTP API, plus an in-memory list of followed departments. Each
 * request method builds a Retrofit call from MomentApi, enqueues it, and reports the result
 * through notifyObserver with three things: a success flag, a string key naming the request, and a
 * payload. The payload is often an array that echoes request arguments back. loadFocusDepartments
 * replaces the followed-department list as a whole, followDepartment edits one entry at a time,
 * and every mutator of that list takes the inherited lock. Paged requests ask for 20 items and use
 * the id of the last item already held as the cursor.
 */
package com.jalvidor.base.api;

import android.net.Uri;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.entity.BlogDetailEn;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.common.entity.DepartmentListEn;
import com.jalvidor.base.common.entity.FocusRequest;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.PostResultEn;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.http.RetrofitFactory;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.CommunityEn;
import com.jalvidor.base.ui.moment.entity.MomentCommentEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentLikeRequest;
import com.jalvidor.base.ui.moment.entity.MomentNoticeEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.base.ui.moment.entity.MomentPersonEn;
import com.jalvidor.base.ui.moment.entity.MomentRequestEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.base.ui.moment.entity.UnreadCountEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Payload shapes vary by key, and sometimes between success and failure of the same key.
 * postMoment, for example, sends an array on success but a bare NULL_2 on a failure with no error
 * body. Observers should therefore check the key and the payload type before casting.
 */
public class MomentManager extends BusinessManager {
    /**
     * Kept as a field, not only used to build api, because the addComment and postMoment error
     * handlers ask it for a converter to parse error bodies.
     */
    Retrofit retrofit = RetrofitFactory.createService(AppConfig.BASE_URL);
    private MomentApi api = retrofit.create(MomentApi.class);

    /**
     * Followed departments, kept unique by id through addFocusDepartment. setFocusDepartments,
     * addFocusDepartment and removeFocusDepartment all change it under lock, and onDestroy empties
     * it.
     */
    private LinkedList<DepartmentEntity> focusDepartments = new LinkedList<>();


    /**
     * Replaces the whole list. A null or empty argument returns before the clear, so the current
     * list is kept as it is rather than emptied.
     */
    public void setFocusDepartments(List<DepartmentEntity> departments) {
        if (departments == null || departments.size() == 0) return;
        //同步操作
        lock.lock();
        try {
            focusDepartments.clear();
            addFocusDepartments(departments);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Adds only if no stored entry has the same id. With id 5 already present, another entity with
     * id 5 is ignored and the first object stays.
     */
    public void addFocusDepartment(DepartmentEntity entity) {
        if (entity == null) return;
        //同步操作
        lock.lock();
        try {

            // The check and the add run under one lock hold, so two threads cannot both pass the
            // check and insert the same id.
            if (!containsFocusDepartment(entity.id)) {
                focusDepartments.add(entity);
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Routes each element through addFocusDepartment, so duplicates inside the argument are
     * dropped too. Each element takes the lock on its own, so this loop is not atomic when called
     * outside setFocusDepartments.
     */
    public void addFocusDepartments(List<DepartmentEntity> departments) {
        if (departments == null || departments.size() == 0) return;
        for (DepartmentEntity entity : departments) {
            addFocusDepartment(entity);
        }

    }

    /**
     * Matches by id, not by object identity, so a different instance carrying the same id removes
     * the stored one.
     */
    public void removeFocusDepartment(DepartmentEntity entity) {
        if (entity == null) return;
        //同步操作
        lock.lock();
        try {


            // Stays null when no id matches. LinkedList.remove(null) then finds nothing, because
            // null entities are never added, and the call changes nothing.
            DepartmentEntity tag = null;
            for (DepartmentEntity ent : focusDepartments) {
                if (ent.id == entity.id) {
                    tag = ent;
                    break;
                }
            }
            focusDepartments.remove(tag);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Linear scan by id. The return inside try still runs the finally block, so the lock is
     * released on both the found and not-found paths.
     */
    public boolean containsFocusDepartment(int departmentId) {
        //同步操作
        lock.lock();
        try {
            for (DepartmentEntity entity : focusDepartments) {
                if (entity.id == departmentId) {
                    return true;
                }
            }
        } finally {
            lock.unlock();
        }


        return false;
    }

    public int getFocusDepartmentCount() {
        return focusDepartments.size();
    }

    /**
     * Returns a new list holding the same entity objects, so callers can iterate or modify the
     * list without changing the manager's own. Edits to the entities themselves are still shared.
     */
    public List<DepartmentEntity> getFocusDepartmentsCopy() {
        LinkedList<DepartmentEntity> copy = new LinkedList<>();
        if (focusDepartments != null && focusDepartments.size() > 0) {
            copy.addAll(focusDepartments);
        }
        return copy;
    }


    @Override
    public void onDestroy() {
        focusDepartments.clear();
    }


    /**
     * The runtime argument is not used; both fields are set by their initializers before this body
     * runs.
     */
    public MomentManager(ElnAppRuntime appRuntime) {
    }


    /**
     * isQueue is passed straight to the ResponseCallback constructor, unlike the other requests,
     * which use the no-argument form. On success the body goes out as it arrives, even if null.
     */
    public void checkUnread(boolean isQueue) {
        Call<UnreadCountEn> call = api.unreadNotices();
        call.enqueue(new ResponseCallback<UnreadCountEn>(isQueue) {
            @Override
            public void onSuccess(Call<UnreadCountEn> call, Response<UnreadCountEn> response, int code) {
                UnreadCountEn unread = response.body();
                notifyObserver(true, "microblog/notices/hasUnRead", unread);
            }

            @Override
            public void onError(Call<UnreadCountEn> call, Throwable t, Response<UnreadCountEn> response, int code) {
                notifyObserver(false, "microblog/notices/hasUnRead", NULL_2);
            }
        });
    }

    /**
     * Fetches the server's followed departments and makes them the local list, so it must finish
     * before containsFocusDepartment answers for server state.
     */
    public void loadFocusDepartments() {
        Call<DepartmentListEn> call = api.focusDepartments();
        call.enqueue(new ResponseCallback<DepartmentListEn>() {
            @Override
            public void onSuccess(Call<DepartmentListEn> call, Response<DepartmentListEn> response, int code) {
                DepartmentListEn depList = response.body();
                List<DepartmentEntity> departments = depList.departments;
                if (departments != null) {
                    for (DepartmentEntity entity : departments) {
                        // Marks each entity with state 2, the same value followDepartment treats
                        // as followed, so UI code reads these entities the same way as ones
                        // followed in this session.
                        entity.state = 2;
                    }
                }
                // The manager the runtime returns for 2 is cast to MomentManager and receives the
                // list. A null departments list reaches setFocusDepartments, which returns early
                // and leaves the current list unchanged.
                MomentManager manager = (MomentManager) BaseApplication.getInstance()
                        .getAppRuntime().getManager(2);
                manager.setFocusDepartments(departments);
                notifyObserver(true, "ACT_GET_FOCUS_DEPARTMENTS", departments);
            }

            @Override
            public void onError(Call<DepartmentListEn> call, Throwable t, Response<DepartmentListEn> response, int code) {
                notifyObserver(false, "ACT_GET_FOCUS_DEPARTMENTS", NULL_2);
            }
        });
    }

    /**
     * state 2 sends a follow request (addFocus with true); any other value sends false. Only 2 and
     * 0 change the local list after success.
     */
    public void followDepartment(final DepartmentEntity entity, final int state) {
        FocusRequest attention = new FocusRequest();
        attention.addFocus(entity.id, state == 2);
        Call<Void> call = api.followDepartment(attention);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                MomentManager manager = (MomentManager) BaseApplication.getInstance()
                        .getAppRuntime().getManager(2);
                // The entity's state changes only once the server accepts. A state other than 2 or
                // 0 updates the entity but neither adds nor removes it.
                entity.state = state;
                // stateUI goes back to -1 on both success and error, so a pending marker the
                // caller set on the entity is cleared whatever the outcome.
                entity.stateUI = -1;
                if (state == 2) {
                    manager.addFocusDepartment(entity);
                } else if (state == 0) {
                    manager.removeFocusDepartment(entity);
                }
                // The payload is {entity, state}, and the error path sends the same shape, so
                // observers can tell which department and which action the result belongs to.
                notifyObserver(true, "microblog/follow/department", new Object[]{entity, state});
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
                entity.stateUI = -1;
                notifyObserver(false, "microblog/follow/department", new Object[]{entity, state});
            }
        });
    }


    /**
     * lastId is always sent as last_item_id, so the caller chooses the value for a first page.
     */
    public void loadMomentsByScope(long lastId, final int departmentId) {
        HashMap<String, String> params = new HashMap<>();
        // a positive id selects one department, 0 and -1 select the sync scope
        if (departmentId > 0) {
            params.put("dept_id", Integer.toString(departmentId));
        } else if (departmentId == 0) {
            params.put("sync_scope", Integer.toString(0));
        } else if (departmentId == -1) {
            params.put("sync_scope", Integer.toString(1));
        }
        params.put("last_item_id", Long.toString(lastId));
        params.put("page_size", Integer.toString(20));
        Call<List<MomentEn>> call = api.blogList(params);
        call.enqueue(new ResponseCallback<List<MomentEn>>() {
            @Override
            public void onSuccess(Call<List<MomentEn>> call, Response<List<MomentEn>> response, int code) {
                List<MomentEn> momentEnList = response.body();
                // A success response with a null body is reported as a failure, unlike most other
                // list loads here, which pass a null body on as success.
                if (momentEnList != null) {
                    notifyObserver(true, "microblog/list", momentEnList);
                } else {
                    notifyObserver(false, "microblog/list", NULL_2);
                }
            }

            @Override
            public void onError(Call<List<MomentEn>> call, Throwable t, Response<List<MomentEn>> response, int code) {
                notifyObserver(false, "microblog/list", NULL_2);
            }
        });
    }


    /**
     * First page of likers for moment id. The "/newest" key keeps it apart from loadLikeListPaged,
     * whose results continue after lastId.
     */
    public void loadLikeList(long id) {
        Call<List<MomentZanInfo>> call = api.blogLikeList(id, 20);
        call.enqueue(new ResponseCallback<List<MomentZanInfo>>() {
            @Override
            public void onSuccess(Call<List<MomentZanInfo>> call, Response<List<MomentZanInfo>> response, int code) {
                List<MomentZanInfo> momentZanList = response.body();
                notifyObserver(true, "microblog/like/list/newest", momentZanList);
            }

            @Override
            public void onError(Call<List<MomentZanInfo>> call, Throwable t, Response<List<MomentZanInfo>> response, int code) {
                notifyObserver(false, "microblog/like/list/newest", NULL_2);
            }
        });
    }

    public void loadLikeListPaged(long id, long lastId) {
        Call<List<MomentZanInfo>> call = api.blogLikeListPaged(id, lastId, 20);
        call.enqueue(new ResponseCallback<List<MomentZanInfo>>() {
            @Override
            public void onSuccess(Call<List<MomentZanInfo>> call, Response<List<MomentZanInfo>> response, int code) {
                List<MomentZanInfo> momentZanList = response.body();
                notifyObserver(true, "microblog/like/list", momentZanList);
            }

            @Override
            public void onError(Call<List<MomentZanInfo>> call, Throwable t, Response<List<MomentZanInfo>> response, int code) {
                notifyObserver(false, "microblog/like/list", NULL_2);
            }
        });
    }


    /**
     * Observers get the moment entity nested inside the detail response, not the wrapper.
     */
    public void loadMoment(long blogId) {
        Call<BlogDetailEn> call = api.blogDetail(blogId);
        call.enqueue(new ResponseCallback<BlogDetailEn>() {
            @Override
            public void onSuccess(Call<BlogDetailEn> call, Response<BlogDetailEn> response, int code) {
                BlogDetailEn en = response.body();
                notifyObserver(true, "microblog/get", en.momentEntity);
            }

            @Override
            public void onError(Call<BlogDetailEn> call, Throwable t, Response<BlogDetailEn> response, int code) {
                notifyObserver(false, "microblog/get", NULL_2);
            }
        });
    }

    /**
     * The server request uses the moment's blog id and author id. Local state changes only on
     * success, so a failed call leaves isLiked and the count as they were.
     */
    public void unlikeMoment(final MomentEn momentEn) {
        Call<Void> call = api.unlikeBlog(momentEn.getBlogId(), momentEn.getAuthorId());
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                int count = momentEn.getLikeCount();
                momentEn.setIsLiked(false);
                count--;
                // Clamped at zero: a stored count of 0 becomes -1 and is set back to 0, so a stale
                // count cannot go negative.
                momentEn.setLikeCount(count >= 0 ? count : 0);
                notifyObserver(true, "microblog/like/delete", momentEn);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
                notifyObserver(false, "microblog/like/delete", NULL_2);
            }
        });
    }


    /**
     * Mirror of unlikeMoment with the same two ids, sent in a request body; the count is raised by
     * one with no upper check.
     */
    public void likeMoment(final MomentEn momentEn) {
        MomentLikeRequest request = new MomentLikeRequest(momentEn.getBlogId(), momentEn.getAuthorId());
        Call<Void> call = api.likeBlog(request);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                int count = momentEn.getLikeCount();
                count++;
                momentEn.setIsLiked(true);
                momentEn.setLikeCount(count);
                notifyObserver(true, "microblog/like/add", momentEn);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
                notifyObserver(false, "microblog/like/add", NULL_2);
            }
        });
    }


    /**
     * On success the blog id itself is the payload, so observers can drop that item from their
     * lists.
     */
    public void deleteMoment(final long blogId) {
        Call<Void> call = api.deleteBlog(blogId);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                notifyObserver(true, "microblog/delete", blogId);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {

            }
        });
    }

    /**
     * On success the payload is NULL_2; only the key and the flag tell observers the report was
     * accepted.
     */
    public void reportMoment(long blogId) {
        Call<Void> call = api.reportBlog(blogId);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                notifyObserver(true, "microblog/inform", NULL_2);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {

            }
        });
    }

    /**
     * momentEn may be null. The comment is still sent, no count is changed, and observers receive
     * null on success.
     */
    public void addComment(final BlogCommentEn blogCommentEn, final MomentEn momentEn) {
        Call<Void> call = api.addComment(blogCommentEn);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                if (momentEn != null) {
                    int count = momentEn.getCommentCount();
                    count++;
                    momentEn.setCommentCount(count);
                }
                notifyObserver(true, "microblog/comment/add", momentEn);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
                // When the server sent an error body, it is parsed as a BlogCommentResultEn and
                // passed to observers. If parsing throws, resultEn stays null and the failure is
                // still reported.
                if (response != null && response.errorBody() != null) {
                    BlogCommentResultEn resultEn = null;
                    if (response != null) {
                        try {
                            // parse the error body into the server's result entity
                            resultEn = (BlogCommentResultEn) retrofit.responseBodyConverter(BlogCommentResultEn.class,
                                    BlogCommentResultEn.class.getAnnotations()).convert(response.errorBody());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    notifyObserver(false, "microblog/comment/add", resultEn);
                } else {
                    notifyObserver(false, "microblog/comment/add", NULL_2);
                }
            }
        });
    }


    /**
     * Like notices come in two forms: the newest page, and pages after lastId. The /newest key
     * marks the first form. The at and comment notice methods below follow the same pattern with
     * their own keys.
     */
    public void loadLikeNoticesNewest() {
        Call<List<MomentNoticeEn>> call = api.likeNoticesNewest(20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/like/list/newest", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {
                notifyObserver(false, "microblog/notices/like/list/newest", NULL_2);
            }
        });
    }

    /**
     * Continues the like notices after lastId, 20 at a time. The success payload is the body as
     * returned, even if null.
     */
    public void loadLikeNotices(long lastId) {
        Call<List<MomentNoticeEn>> call = api.likeNotices(lastId, 20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/like/list", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {
                notifyObserver(false, "microblog/notices/like/list", NULL_2);
            }
        });
    }


    /**
     * Newest page of notices where the user was mentioned, keyed separately from the paged form.
     */
    public void loadAtNoticesNewest() {
        Call<List<MomentNoticeEn>> call = api.atNoticesNewest(20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/at/list/newest", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {

                notifyObserver(false, "microblog/notices/at/list/newest", NULL_2);
            }
        });
    }

    /**
     * Mention notices after lastId, 20 per page.
     */
    public void loadAtNotices(long lastId) {
        Call<List<MomentNoticeEn>> call = api.atNotices(lastId, 20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/at/list", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {
                notifyObserver(false, "microblog/notices/at/list", NULL_2);
            }
        });
    }


    /**
     * Newest page of comment notices; loadCommentNotices continues from a cursor.
     */
    public void loadCommentNoticesNewest() {
        Call<List<MomentNoticeEn>> call = api.commentNoticesNewest(20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/comment/list/newest", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {
                notifyObserver(false, "microblog/notices/comment/list/newest", NULL_2);
            }
        });
    }

    /**
     * Comment notices after lastId, 20 per page.
     */
    public void loadCommentNotices(long lastId) {
        Call<List<MomentNoticeEn>> call = api.commentNotices(lastId, 20);
        call.enqueue(new ResponseCallback<List<MomentNoticeEn>>() {
            @Override
            public void onSuccess(Call<List<MomentNoticeEn>> call, Response<List<MomentNoticeEn>> response, int code) {
                List<MomentNoticeEn> momentNoticesListEn = response.body();
                notifyObserver(true, "microblog/notices/comment/list", momentNoticesListEn);
            }

            @Override
            public void onError(Call<List<MomentNoticeEn>> call, Throwable t, Response<List<MomentNoticeEn>> response, int code) {
                notifyObserver(false, "microblog/notices/comment/list", NULL_2);
            }
        });
    }


    /**
     * contacts maps each entry of the request's notify list to a person object; it must be
     * non-null whenever the request has a notify list.
     */
    public void postMoment(final MomentRequestEn request, final HashMap<String, MomentPersonEn> contacts) {
        Call<PostResultEn> call = api.postBlog(request);
        call.enqueue(new ResponseCallback<PostResultEn>() {
            @Override
            public void onSuccess(Call<PostResultEn> call, Response<PostResultEn> response, int code) {

                PostResultEn resultEn = response.body();
                // Only the new blog id comes from the server. Every other field of the moment
                // built below is copied from the request or the logged-in user.
                long blogId = resultEn.blog_id;


                LoginUser loginUser = LoginUser.getInstance(ElnApplication.getInstance());
                MomentEn momentEn = new MomentEn();
                momentEn.setBlogId(blogId);
                momentEn.setAuthor_department(loginUser.dept_name);
                // The login user's person id must parse as a long, or parseLong throws inside this
                // callback and no notification is sent.
                momentEn.setAuthorId(Long.parseLong(loginUser.getPersonId()));
                momentEn.setAuthorName(loginUser.getPersonName());
                momentEn.setAttachments(request.getAttachmentsPath());
                momentEn.setPosition(request.getPosition());
                momentEn.setLatitude(request.getLatitude());
                momentEn.setLongitude(request.getLongitude());
                List<MomentPersonEn> persons = new ArrayList<MomentPersonEn>();
                // Ids with no entry in contacts are dropped. With notify ids [a, b] and only a in
                // contacts, the moment lists just a.
                List<?> notifyIds = request.getNotifyPersonList();
                if (notifyIds != null) {
                    int length = notifyIds.size();
                    for (int i = 0; i < length; i++) {
                        Object id = notifyIds.get(i);
                        MomentPersonEn personEn = contacts.get(id);
                        if (personEn != null) {
                            persons.add(personEn);
                        }
                    }
                }
                momentEn.setNotifyList(persons);
                momentEn.setContent(request.getContent());
                momentEn.setHeaderUrl(loginUser.getHeaderUrl());

                // Success payload is {momentEn, NULL_2}. The error path with a parsed body uses
                // {NULL_2, resultEn}, so index 0 holds the moment and index 1 the server error.
                notifyObserver(true, "microblog/post", new Object[]{momentEn, NULL_2});
                FLog.d("PushWeibo", "micro blog post done.");
            }

            @Override
            public void onError(Call<PostResultEn> call, Throwable t, Response<PostResultEn> response, int code) {
                // As in addComment, the error body is converted to BlogCommentResultEn. Without an
                // error body, the payload is NULL_2 on its own, not an array.
                if (response != null && response.errorBody() != null) {
                    BlogCommentResultEn resultEn = null;
                    if (response != null) {
                        try {
                            // parse the error body into the server's result entity
                            resultEn = (BlogCommentResultEn) retrofit.responseBodyConverter(BlogCommentResultEn.class,
                                    BlogCommentResultEn.class.getAnnotations()).convert(response.errorBody());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    notifyObserver(false, "microblog/post", new Object[]{NULL_2, resultEn});
                } else {
                    notifyObserver(false, "microblog/post", NULL_2);
                }
            }
        });
    }


    /**
     * title is passed to the request and echoed as the first element of the payload on both paths,
     * so observers can match a reply to the title they asked for.
     */
    public void loadHomePageInfo(final String title) {
        Call<MomentOwnerEn> call = api.homePageInfo(20, title);
        call.enqueue(new ResponseCallback<MomentOwnerEn>() {
            @Override
            public void onSuccess(Call<MomentOwnerEn> call, Response<MomentOwnerEn> response, int code) {
                MomentOwnerEn resultEn = response.body();
                notifyObserver(true, "microblog/getBlogHomePageInfo", new Object[]{title, resultEn});
            }

            @Override
            public void onError(Call<MomentOwnerEn> call, Throwable t, Response<MomentOwnerEn> response, int code) {
                notifyObserver(false, "microblog/getBlogHomePageInfo", new Object[]{title, NULL_2});
            }
        });
    }


    /**
     * Fetches the next 20 moments by personId after lastId.
     */
    public void loadMoreBlogsByAuthor(final String personId, final long lastId) {
        Call<List<MomentEn>> call = api.blogsByAuthor(lastId, 20, personId);
        call.enqueue(new ResponseCallback<List<MomentEn>>() {
            @Override
            public void onSuccess(Call<List<MomentEn>> call, Response<List<MomentEn>> response, int code) {
                List<MomentEn> momentEnList = response.body();
                // personId and lastId go back with the list so observers can match the page to its
                // author and starting point.
                notifyObserver(true, "microblog/listMoreBlogsByAuthor", new Object[]{personId, lastId, momentEnList});
            }

            @Override
            public void onError(Call<List<MomentEn>> call, Throwable t, Response<List<MomentEn>> response, int code) {
                // The failure payload keeps the same three-slot shape, with NULL_2 in the list
                // slot.
                notifyObserver(false, "microblog/listMoreBlogsByAuthor", new Object[]{personId, lastId, NULL_2});
            }
        });
    }


    // uploads the photos one after another; each callback starts the next upload
    final void uploadImages(final Set<Uri> photos, final Uri[] uris, final int index, final ApiResponse<List<UploadPhoto>> result) {
        // A null set reports failure at once with the result as passed in, before any file is
        // touched.
        if (photos == null) {
            notifyObserver(false, "microblog/uploadImage", result);
            return;
        }

        int length = uris.length;
        // The end of the chain. Success requires one uploaded photo per input photo. If any upload
        // failed, the counts differ and failure is reported, but result still carries the photos
        // that did upload. With 3 photos and the second failing, data holds 2, and 2 ≠ 3 gives
        // failure.
        if (length <= index) {
            if (result.data.size() == photos.size()) {
                notifyObserver(true, "microblog/uploadImage", result);
            } else {
                notifyObserver(false, "microblog/uploadImage", result);
            }
            return;
        }
        Uri file = uris[index];
        File photoFile = new File(file.getPath());
        // Uploads a scaled copy in UPLOAD_PATH, named with a fresh UUID followed by the original
        // file name, so uploads of files with the same name do not overwrite each other.
        final File scaledImg = ImageUtil.scaleFileForUploadImage(photoFile,
                FilePaths.UPLOAD_PATH + UUIDCoderUtil.getUUID() + photoFile.getName());
        MediaType type = MediaType.parse("image/jpeg");
        RequestBody fileBody = RequestBody.create(type, scaledImg);
        // The multipart part is named "file" and uses the original file name, not the scaled
        // copy's name, with an image/jpeg content type.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", photoFile.getName(), fileBody);
        Call<UploadPhoto> call = api.uploadFile(body);
        call.enqueue(new ResponseCallback<UploadPhoto>() {
            @Override
            public void onSuccess(Call<UploadPhoto> call, Response<UploadPhoto> response, int code) {
                UploadPhoto photo = response.body();
                // Successful photos are appended in upload order, so result.data follows the order
                // of uris, minus any that failed.
                result.data.add(photo);
                // The scaled copy is deleted on both paths before moving on, so no temporary files
                // remain however the upload ends.
                scaledImg.delete();
                // The next upload starts from this callback, not from a loop. Files go one at a
                // time, and since each call runs from an enqueued callback, the stack does not
                // grow with the number of photos.
                uploadImages(photos, uris, index + 1, result);
            }

            @Override
            public void onError(Call<UploadPhoto> call, Throwable t, Response<UploadPhoto> response, int code) {
                scaledImg.delete();
                // A failed photo is skipped rather than ending the chain; the final count check in
                // the base case reports it.
                uploadImages(photos, uris, index + 1, result);
            }
        });

    }

    /**
     * A lastId of 0 or less sends no cursor and asks for the first page. The raw body is read as
     * text so it can be both parsed and cached.
     */
    public void loadCommunityList(final long lastId) {
        FLog.d("Colleague", "reqGetCommunityList lastId=" + lastId);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_size", Integer.toString(20));
        if (lastId > 0) {
            params.put("last_item_id", Long.toString(lastId));
        }
        Call<ResponseBody> call = api.communityList(params);
        call.enqueue(new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
                ResponseBody body = response.body();
                List<CommunityEn> communities = new ArrayList<>();
                String data = "";
                try {
                    // string() reads the body once. data keeps that text, because the body cannot
                    // be read a second time for the cache.
                    data = body.string();
                    communities = GsonUtil.fromJson2List(data, CommunityEn.class);

                } catch (IOException e) {
                    e.printStackTrace();
                    // A body that cannot be read is a failure, and the cached page is kept.
                    notifyObserver(false, "community/list", new Object[]{lastId, NULL_2});
                    return;
                }
                // lastId goes back with the list, so observers can tell a first page (0) from an
                // appended one.
                notifyObserver(true, "community/list", new Object[]{lastId, communities});

                // only the first page is cached
                if (lastId == 0) {
                    // Writes only when the text differs from what is stored. A repeated identical
                    // first page causes no write.
                    if (!data.equals(CacheManager.getInstance().get("community_cache"))) {
                        CacheManager.getInstance().put("community_cache", data).apply();
                    }
                }
            }

            @Override
            public void onError(Call<ResponseBody> call, Throwable t, Response<ResponseBody> response, int code) {
                notifyObserver(false, "community/list", new Object[]{lastId, NULL_2});
            }
        });
    }


    /**
     * The server call takes the comment's blog id, author id and comment id. On success the same
     * comment object goes back, so observers can find and remove it.
     */
    public void deleteComment(final MomentCommentEn commentEn) {
        Call<Void> call = api.deleteComment(commentEn.getBlogId(), commentEn.author_id, commentEn.getCommentId());
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                notifyObserver(true, "microblog/comment/deleteByCommentUser", commentEn);
            }

            @Override
            public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
                notifyObserver(false, "microblog/comment/deleteByCommentUser", NULL_2);
            }
        });
    }

    /**
     * blogId is echoed with the list on both paths, so replies for different moments are not mixed
     * up.
     */
    public void loadCommentsNewest(final long blogId) {
        Call<List<MomentCommentEn>> call = api.commentsNewest(blogId, 20);
        call.enqueue(new ResponseCallback<List<MomentCommentEn>>() {
            @Override
            public void onSuccess(Call<List<MomentCommentEn>> call, Response<List<MomentCommentEn>> response, int code) {
                List<MomentCommentEn> pageList = response.body();
                notifyObserver(true, "microblog/comment/list/newest", new Object[]{blogId, pageList});
            }

            @Override
            public void onError(Call<List<MomentCommentEn>> call, Throwable t, Response<List<MomentCommentEn>> response, int code) {
                notifyObserver(false, "microblog/comment/list/newest", new Object[]{blogId, NULL_2});
            }
        });
    }


    /**
     * Continues after lastCommentId, 20 at a time, with the same {blogId, list} payload as the
     * newest form but a different key.
     */
    public void loadCommentsPaged(final long blogId, long lastCommentId) {
        Call<List<MomentCommentEn>> call = api.commentsPaged(blogId, lastCommentId, 20);
        call.enqueue(new ResponseCallback<List<MomentCommentEn>>() {
            @Override
            public void onSuccess(Call<List<MomentCommentEn>> call, Response<List<MomentCommentEn>> response, int code) {
                List<MomentCommentEn> pageList = response.body();
                notifyObserver(true, "microblog/comment/list", new Object[]{blogId, pageList});
            }

            @Override
            public void onError(Call<List<MomentCommentEn>> call, Throwable t, Response<List<MomentCommentEn>> response, int code) {
                notifyObserver(false, "microblog/comment/list", new Object[]{blogId, NULL_2});
            }
        });

    }


    /**
     * Starts a sequential upload. The upload order is the set's iteration order, copied into an
     * array so uploadImages can track its place by index.
     */
    public void uploadPhotos(Set<Uri> photos) {
        ApiResponse<List<UploadPhoto>> result = new ApiResponse<>();
        result.data = new ArrayList<>();
        // The array is sized from photos.size(). Calling with a null set therefore throws here
        // before uploadImages' null check is reached; an empty set reports success at once, with 0
        // of 0 uploaded.
        Uri[] uris = new Uri[photos.size()];
        Iterator<Uri> iterator = photos.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            uris[i] = iterator.next();
            i++;
        }
        // Starts at index 0 with an empty result list; the completed result is delivered under the
        // "microblog/uploadImage" key.
        uploadImages(photos, uris, 0, result);

    }


}
