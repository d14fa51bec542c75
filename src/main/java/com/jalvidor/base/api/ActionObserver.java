/*
 * Base class for listeners of ActionManager events. Every callback is an empty method, so
 * subclasses override only the events they care about. onResponse is the single entry point: it
 * matches the task-type string and unpacks the payload into typed arguments. Object[] payloads are
 * read by position, with null or 0 defaults when the array is missing or has an unexpected length.
 * ApiResponse payloads are passed through unchanged. deliveryByManager supplies the delivery type
 * list, which a subclass can preset through deliveryTypes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CourseSearchItem;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.widget.PageAction;
import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.lib.core.BusinessObserver;

import java.io.File;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class ActionObserver implements BusinessObserver {

    /**
     * A subclass may assign this before the first deliveryByManager call to choose its own types;
     * otherwise it is filled lazily.
     */
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        if (null == deliveryTypes) {
            deliveryTypes = new int[]{4};
        }
        return deliveryTypes;
    }

    /**
     * result is the flag given to fireWebCommonResponse, unlike most events, which always arrive
     * with true.
     */
    public void onWebCommonResponse(boolean result,String requestId,String response){
    }
    //long  (plan_id,solution_id,course_id)
    public void onPracticeCourseFinish(ApiResponse<PracticeResultData> response){
    }
    public void onGuessLikeDismiss(){
    }

    public void onCourseZipDownloadSuc(String courseId){
    }
    public void onCourseZipDownloadFail(String courseId,int errorCode){
    }
    public void onCourseZipDownloadProgress(String courseId,long curPos){
    }
    //String  (plan_id,solution_id,course_id)
    public void onCourseZipDownloadDelete(ApiResponse response){
    }

    public void onTrainParticipantNum(String trainingId,int num){
    }

    public void onStartDownloadFile(String id) {
    }

    public void onSucDownloadFile(String id) {
    }

    public void onFailDownloadFile(String id, int errorCode) {
    }

    public void onProgressDownloadFile(String id, long progress, long totalSize) {
    }

    public void onCancelDownloadFile(String id){
    }

    public void onEncodePdf(ApiResponse<File> response) {

    }
    public void onDecodePdf(ApiResponse<File> response) {

    }
    public void onEncodeMp3(ApiResponse<File> response) {

    }
    public void onDecodeMp3(ApiResponse<File> response) {

    }

    /**
     * 课程学习完成
     */
    public void onCourseFinish(ApiResponse response) {
    }

    /**
     * 考试完成
     */
    public void onExamFinish(ApiResponse response) {
    }

    /**
     * 获取课程搜索记录
     */
    public void onGetSearchCourseData(ApiResponse<List<CourseSearchItem>> response){

    }

    /**
     * 保存课程搜索记录
     */
    public void onPutSearchCourseData(ApiResponse response){

    }

    /**
     * 获取手机照片
     */
    public void onGetPhoneImage(ApiResponse<List<PhotoEn>> response) {

    }

    /**
     * 清除缓存
     */
    public void onClearCache(ApiResponse response){

    }

    public void onScanResult(ApiResponse<PageAction> action){

    }


    /**
     * Dispatch uses exact string matches against the task types ActionManager sends. A null
     * taskType, or an unknown one, is ignored without any callback.
     */
    @Override
    public void onResponse(boolean result, String taskType, Object data) {
        if (taskType != null) {
            if ("ACT_PRACTICE_COURSE_FINISH".equals(taskType)) {
                onPracticeCourseFinish((ApiResponse) data);
            } else if ("ACT_GUESS_LIKE_DISMISS".equals(taskType)) {
                onGuessLikeDismiss();
            } else if ("ACT_WEB_COMMON_RESPONSE".equals(taskType)) {
                // Index 0 is the requestId and index 1 the response, matching the order
                // fireWebCommonResponse builds.
                Object[] objs = (Object[]) data;
                onWebCommonResponse(result, ((String) objs[0]), (String) (objs[1]));
            } else if ("ACT_COURSE_ZIP_DOWNLOAD_SUC".equals(taskType)) {
                // A payload that is not a String is delivered as a null id instead of throwing.
                String courseId = data instanceof String ? (String) data:null;
                onCourseZipDownloadSuc(courseId);
            } else if ("ACT_COURSE_ZIP_DOWNLOAD_FAIL".equals(taskType)) {
                String courseId = null;
                int errorId = 0;
                // The defaults of null and 0 are kept unless the payload is an array of exactly
                // two elements.
                if (data instanceof Object[]) {
                    Object[] arrays = (Object[]) data;
                    if (2 == arrays.length){
                        courseId = (String) arrays[0];
                        errorId = (int) arrays[1];
                    }
                }
                onCourseZipDownloadFail(courseId,errorId);
            } else if ("ACT_COURSE_ZIP_DOWNLOAD_PROGRESS".equals(taskType)) {
                String courseId = null;
                long pos = 0;
                if (data instanceof Object[]) {
                    Object[] arrays = (Object[]) data;
                    if (2 == arrays.length){
                        courseId = (String) arrays[0];
                        // The cast from Object to long requires a Long box; an Integer at this
                        // index throws ClassCastException.
                        pos = (long) arrays[1];
                    }
                }
                onCourseZipDownloadProgress(courseId,pos);
            } else if ("ACT_COURSE_ZIP_DOWNLOAD_DELETE".equals(taskType)) {
                onCourseZipDownloadDelete((ApiResponse)data);
            } else if ("ACT_TRAIN_PARTICIPANT_NUM".equals(taskType)) {
                String trainingId = null;
                int num = 0;
                if (data instanceof Object[]) {
                    Object[] arrays = (Object[]) data;
                    if (2 == arrays.length){
                        trainingId = (String) arrays[0];
                        // The (int) cast requires an Integer box, which fireTrainParticipantNum
                        // produces by autoboxing its int.
                        num = (int) arrays[1];
                    }
                }
                onTrainParticipantNum(trainingId,num);
            } else if ("ACT_START_FILE_DOWNLOAD".equals(taskType)){
                String id = data instanceof String ? (String) data : null;
                onStartDownloadFile(id);
            } else if ("ACT_SUC_FILE_DOWNLOAD".equals(taskType)) {
                String id = data instanceof String ? (String) data : null;
                onSucDownloadFile(id);
            } else if ("ACT_FAIL_FILE_DOWNLOAD".equals(taskType)) {
                String id = null;
                int errorStatus = 0;
                if (data instanceof Object[]) {
                    Object[] arrays = (Object[]) data;
                    if (2 == arrays.length) {
                        id = (String) arrays[0];
                        errorStatus = (int) arrays[1];
                    }
                }
                onFailDownloadFile(id, errorStatus);
            } else if ("ACT_PROGRESS_FILE_DOWNLOAD".equals(taskType)) {
                String id = null;
                long progress = 0;
                long totalSize = 0;
                if (data instanceof Object[]) {
                    Object[] arrays = (Object[]) data;
                    // Exactly three elements are required (id, progress, totalSize); any other
                    // length leaves all three defaults.
                    if (3 == arrays.length) {
                        id = (String) arrays[0];
                        progress = (long) arrays[1];
                        totalSize = (long) arrays[2];
                    }
                }
                onProgressDownloadFile(id, progress, totalSize);
            } else if ("ACT_CANCEL_FILE_DOWNLOAD".equals(taskType)) {
                String id = data instanceof String ? (String) data :null;
                onCancelDownloadFile(id);
            }  else if ("ACT_ENCODE_PDF".equals(taskType)) {
                onEncodePdf((ApiResponse)data);
            } else if ("ACT_DECODE_PDF".equals(taskType)) {
                onDecodePdf((ApiResponse)data);
            }else if ("ACT_ENCODE_MP3".equals(taskType)) {
                onEncodeMp3((ApiResponse)data);
            }else if ("ACT_DECODE_MP3".equals(taskType)) {
                onDecodeMp3((ApiResponse)data);
            } else if ("ACT_COURSE_FINISH".equals(taskType)) {
                onCourseFinish((ApiResponse)data);
            } else if ("ACT_EXAM_FINISH".equals(taskType)) {
                onExamFinish((ApiResponse)data);
            }else if ("ACT_GET_COURSE_SEARCH_DATA".equals(taskType)) {
                onGetSearchCourseData((ApiResponse)data);
            }else if ("ACT_PUT_COURSE_SEARCH_DATA".equals(taskType)) {
                onPutSearchCourseData((ApiResponse)data);
            } else if ("ACT_GET_PHONE_IMAGE".equals(taskType)) {
                onGetPhoneImage((ApiResponse)data);
            } else if ("ACT_CACHE_CLEAR".equals(taskType)) {
                onClearCache((ApiResponse)data);
            } else if ("ACT_SCAN_RESULT".equals(taskType)) {
                // This is an unchecked cast of the fireScanResult response, whose data is null
                // when the scan could not be parsed.
                onScanResult((ApiResponse<PageAction>)data);
            }
        }
    }

}
