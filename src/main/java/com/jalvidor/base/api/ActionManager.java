/*
 * Broadcasts app events to registered observers, each tagged with an "ACT_" task-type string that
 * ActionObserver.onResponse decodes back into a typed callback. Simple events are passed to
 * notifyObserver at once on the caller's thread. Work-bearing events (media encode/decode,
 * search-history load and save, listing phone photos, cache clearing, scan parsing) are posted to
 * ThreadPool, and the notification is sent from the worker thread once the work finishes. Payloads
 * are a bare String, an ApiResponse carrying ids in its extras bundle and a result in data, or an
 * Object[] whose element order and boxed types the observer unpacks by position.
 */
package com.jalvidor.base.api;

import android.text.TextUtils;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.entity.CourseSearchItem;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.ScanResultParser;
import com.jalvidor.base.thirdpart.album.PhotoClassify;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.nd.android.pad.player.ndv.NDVDecode;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class ActionManager extends BusinessManager {

    public ActionManager (ElnAppRuntime appRuntime) {
    }

    /**
     * The three ids go into extras as longs under planId, solutionId and courseId, and the
     * practice result goes into data. The observer receives the whole ApiResponse and must read
     * the ids with getLong.
     */
    public void firePracticeCourseFinish(long planId,long solutionId,long courseId,PracticeResultData data){
        ApiResponse<PracticeResultData> response = new ApiResponse<>();
        response.extras.putLong("planId",planId);
        response.extras.putLong("solutionId",solutionId);
        response.extras.putLong("courseId",courseId);
        response.data = data;
        notifyObserver(true, "ACT_PRACTICE_COURSE_FINISH", response);
    }
    /**
     * Nothing needs to be delivered, so NULL_OBJECT is sent as the payload; the observer ignores
     * data for this task type.
     */
    public void fireGuessLikeDismiss(){
        notifyObserver(true, "ACT_GUESS_LIKE_DISMISS", NULL_OBJECT);
    }

    public void fireCourseZipDownloadSuc(String courseId){
        notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_SUC",courseId);
    }
    /**
     * errorCode is autoboxed to Integer at index 1. The observer unboxes it with an (int) cast and
     * only reads the array when it has exactly two elements; otherwise it reports a null id and
     * error 0.
     */
    public void fireCourseZipDownloadFail(String courseId,int errorCode){
        notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_FAIL",new Object[]{courseId,errorCode});
    }
    /**
     * curPos must stay a long here. The observer unboxes index 1 with a (long) cast, which only
     * succeeds on a Long box, not an Integer.
     */
    public void fireCourseZipDownloadProgress(String courseId,long curPos){
        notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_PROGRESS",new Object[]{courseId,curPos});
    }
    /**
     * Unlike fireCourseFinish, the ids are stored as strings, so observers must read them with
     * getString; data is left unset.
     */
    public void fireCourseZipDownloadDelete(String planId,String solutionId,String courseId){
        ApiResponse<String> response = new ApiResponse<>();
        response.extras.putString("planId",planId);
        response.extras.putString("solutionId",solutionId);
        response.extras.putString("courseId",courseId);
        notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_DELETE", response);
    }

    /**
     * The caller's result flag is passed through rather than a fixed true. A null requestId or
     * response is replaced by NULL_OBJECT so the array never carries a raw null.
     */
    public void fireWebCommonResponse(boolean result,String requestId,String response){
        notifyObserver(result, "ACT_WEB_COMMON_RESPONSE", new Object[]{requestId==null?NULL_OBJECT:requestId,response==null?NULL_OBJECT:response});
    }

    /**
     * num is boxed to Integer at index 1, and the observer unboxes it with an (int) cast.
     */
    public void fireTrainParticipantNum(String trainId,int num){
        notifyObserver(true, "ACT_TRAIN_PARTICIPANT_NUM", new Object[]{trainId,num});
    }

    public void fireStartDownloadFile(String id){
        FLog.d("DownloadManager", "fireStartDownloadFile:" + id);
        notifyObserver(true, "ACT_START_FILE_DOWNLOAD", id);
    }
    public void fireFailDownloadFile(String id,int errorCode){
        FLog.d("DownloadManager", "fireFailDownloadFile:" + id + " errorCode:" + errorCode);
        notifyObserver(true, "ACT_FAIL_FILE_DOWNLOAD", new Object[]{id,errorCode});
    }
    /**
     * The array order is id, progress, totalSize, both sizes boxed as Long. The observer requires
     * exactly three elements, so adding or reordering fields breaks the unpacking there.
     */
    public void fireProgressDownloadFile(String id,long progress,long totalSize){
        notifyObserver(true, "ACT_PROGRESS_FILE_DOWNLOAD", new Object[]{id,progress,totalSize});
        FLog.d("DownloadManager", "fireProgressDownloadFile:" + id + " size:" + progress + " totalSize:" + totalSize);
    }
    public void fireSucDownloadFile(String id){
        notifyObserver(true, "ACT_SUC_FILE_DOWNLOAD", id);
        FLog.d("DownloadManager", "fireSucDownloadFile:" + id);
    }
    public void fireCancelDownloadFile(String id){
        notifyObserver(true, "ACT_CANCEL_FILE_DOWNLOAD", id);
        FLog.d("DownloadManager", "fireCancelDownloadFile:" + id);
    }

    //action: 加解密
    public void fireEncodePdf(final File file){
        // The response is created on the caller's thread and filled on a pool thread.
        // response.result holds whatever NDVDecode returns, while the flag passed to
        // notifyObserver is always true, so observers must inspect response.result for the
        // outcome. data always echoes the input file.
        final ApiResponse<File> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireEncodePdf", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                response.result = NDVDecode.encodePdf(file);
                response.data = file;
                notifyObserver(true, "ACT_ENCODE_PDF", response);
            }
        });
    }
    /**
     * Same pattern as fireEncodePdf, using the PDF decode routine and the ACT_DECODE_PDF task
     * type.
     */
    public void fireDecodePdf(final File file){
        final ApiResponse<File> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireDecodePdf", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                response.result = NDVDecode.decodePdf(file);
                response.data = file;
                notifyObserver(true, "ACT_DECODE_PDF", response);
            }
        });
    }
    /**
     * Same pattern as fireEncodePdf, using the MP3 encode routine.
     */
    public void fireEncodeMp3(final File file){
        final ApiResponse<File> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireEncodeMp3", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                response.result = NDVDecode.encodeMp3(file);
                response.data = file;
                notifyObserver(true, "ACT_ENCODE_MP3", response);
            }
        });
    }
    /**
     * Same pattern as fireEncodePdf, using the MP3 decode routine.
     */
    public void fireDecodeMp3(final File file){
        final ApiResponse<File> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireDecodeMp3", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                response.result = NDVDecode.decodeMp3(file);
                response.data = file;
                notifyObserver(true, "ACT_DECODE_MP3", response);
            }
        });
    }

    /**
     * The ids are stored as longs and data stays unset; only the extras carry information.
     */
    public void fireCourseFinish(long planId, long solutionId, long courseId) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.extras.putLong("planId",planId);
        response.extras.putLong("solutionId",solutionId);
        response.extras.putLong("courseId",courseId);
        notifyObserver(true, "ACT_COURSE_FINISH", response);
    }

    /**
     * recordId is stored under the key "examId", so observers must read that key, not "recordId".
     */
    public void fireExamFinish(String planId, String solutionId, String recordId) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.extras.putString("planId",planId);
        response.extras.putString("solutionId",solutionId);
        response.extras.putString("examId",recordId);
        notifyObserver(true, "ACT_EXAM_FINISH", response);
    }

    //action: 课程搜索
    public void fireGetSearchCourseData(){
        // The saved history is read on a worker thread. When the cached string is absent or empty,
        // data stays null rather than an empty list, so observers must handle null.
        final ApiResponse<List<CourseSearchItem>> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireGetSearchCourseData", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                String jsonValue = CacheManager.getInstance().getString("course_search_keyword");
                if(!TextUtils.isEmpty(jsonValue)){
                    response.data = GsonUtil.fromJson2List(jsonValue, CourseSearchItem.class);
                }
                notifyObserver(true, "ACT_GET_COURSE_SEARCH_DATA", response);
            }
        });
    }

    //action: 课程搜索
    public void firePutSearchCourseKeyword(final List<CourseSearchItem> courseSearchItems){
        // A null list is saved as the empty string, which fireGetSearchCourseData then treats as
        // no history and returns null data.
        final ApiResponse<Object> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("firePutSearchCourseKeyword", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                String json = "";
                if(courseSearchItems != null) {
                    json = GsonUtil.fromList2Json(courseSearchItems);
                }
                // commit() is called before notifying, so an observer that reloads the history
                // reads the newly written value.
                CacheManager.getInstance().putString("course_search_keyword", json).commit();
                notifyObserver(true, "ACT_PUT_COURSE_SEARCH_DATA", response);
            }
        });
    }

    //action: 获取手机照片
    public void fireGetPhoneImage(){
        final ApiResponse<List<Object>> response = new ApiResponse<>();
        // data starts as an empty list, so observers get an empty list rather than null when the
        // device has no images.
        response.data = new ArrayList<Object>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireGetPhoneImage", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                final PhotoClassify photoImgView = new PhotoClassify(BaseApplication.getInstance().getContentResolver());

                //照片
                if (photoImgView.hasImages()) {
                    response.data.addAll(photoImgView.getImages());
                }

                notifyObserver(true, "ACT_GET_PHONE_IMAGE", response);
            }
        });
    }

    //action: 清除缓存
    public void fireClearCache(){
        // Deletes the contents of FilePaths.cacheDir, except directories listed in
        // FilePaths.excludedDirs and the log file currently in use.
        final ApiResponse<Object> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireGetPhoneImage", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                /**
                 * 清除缓存模块：除了log文件之外的所有文件清除
                 */
                final String currentLogPath = FLog.getCurrentLogPath();
                // The filter does the deleting itself. For a plain file it returns true, meaning
                // delete, unless currentLogPath is non-null and contains the file's absolute path.
                // Example: with currentLogPath "/c/log/a.log", the file "/c/log/a.log" is kept,
                // while "/c/log/b.log" is deleted.
                FileFilter filter = new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        //过滤规则 判断此日志是否属于当前所使用 如果是则不进行删除
                        String itemAbsolutePath = pathname.getAbsolutePath();
                        // A non-excluded directory is first emptied recursively with this same
                        // filter, then accepted so the caller deletes it. File.delete removes only
                        // empty directories, so a directory still holding the current log
                        // survives. Excluded paths must match the absolute path exactly.
                        if (pathname.isDirectory()) {
                            //不能包含的
                            if (!FilePaths.excludedDirs.contains(itemAbsolutePath)) {
                                //文件夹清空操作
                                deleteFiltered(this, pathname);
                                return true;
                            }
                            return false;
                        }
                        //文件操作 结果只有对还是错
                        return !(pathname.isFile() && (currentLogPath != null)) || !currentLogPath.contains(itemAbsolutePath);
                    }
                };

                // Only the entries inside cacheDir are removed; the top folder itself is never
                // passed to delete.
                File topFolder = new File(FilePaths.cacheDir);
                deleteFiltered(filter,topFolder);

                notifyObserver(true, "ACT_CACHE_CLEAR", response);
            }
        });
    }

    /**
     * listFiles invokes the filter on each entry, so with the cache filter, recursion into
     * subdirectories happens during the listing. The accepted entries are deleted afterwards in
     * list order. A missing folder is skipped without error.
     */
    private void deleteFiltered(FileFilter filter,File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles(filter);
            for (int i = 0; i < files.length; i++) {
                // The boolean returned by delete is ignored, so an entry that cannot be removed is
                // left in place silently.
                files[i].delete();
            }
        }
    }

    //action: 扫描
    public void fireScanResult(final com.google.zxing.Result result){
        // Parsing runs on a worker thread. When the parser returns null, a toast is shown but
        // observers are still notified with null data.
        final ApiResponse<Object> response = new ApiResponse<>();
        ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireScanResult", Thread.NORM_PRIORITY) {
            @Override
            public void run() {
                response.data = ScanResultParser.parse(result);
                if (response.data == null) {
                    ToastUtil.showToast(BaseApplication.getInstance(), R.string.no_scan_result_for_app);
                }
                notifyObserver(true, "ACT_SCAN_RESULT", response);
            }
        });
    }
}
