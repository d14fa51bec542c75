/*
 * A training plan with its schedule, application counts, contact, rewards and status codes, plus
 * its course sessions, each a TrainingCourseItem. Both classes are Parcelable. writeToParcel
 * writes the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The outer parcel nests the session list, and each
 * session nests its chapter nodes.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;

import java.util.ArrayList;

public class TrainingCourseEn extends ValidityEn implements Parcelable {
    /** 申请状态：未报名 */
    public final static int STATUS_APPLY_NOT_REGISTER = 0;
    /** 申请状态：审核中 */
    public final static int STATUS_APPLY_AUDIT = 1;
    /** 申请状态：被拒绝 */
    public final static int STATUS_APPLY_NOT_PASS = 2;
    /** 申请状态：审核通过 */
    public final static int STATUS_APPLY_PASS = 3;
    /** 培训生状状态：不合格 */
    public final static int STATUS_FAIL = 0;
    /** 培训生状状态：合格 */
    public final static int STATUS_SUCCESS = 1;

    /** 培训课程类型：必修 */
    public final static int TYPE_REQUIRED = 0;
    /** 培训课程类型：选修 */
    public final static int TYPE_ELECTIVE = 1;

    /** 培训时段状态：未开始 */
    public final static int STATUS_TRAINING_NOT_BEGINNING = 0;
    /** 培训时段状态：进行中 */
    public final static int STATUS_TRAINING_GOING = 1;
    /** 培训时段状态：已结束 */
    public final static int STATUS_TRAINING_DONE = 2;

    /** 评估状态：未评估 */
    public final static int STATUS_EVALUATION_NOT = 0;
    /** 评估状态：已评估 */
    public final static int STATUS_EVALUATION_DONE = 1;

    /**
     * Kept as a String; TrainingPlanLinkEn passes its long plan_id through String.valueOf.
     */
    public String plan_id;
    /** 计划类型：0 必修，1 选修 */
    public int plan_type;
    public String name;
    public String training_start_time;//培训开始时间
    public String training_end_time;//培训结束时间
    public String description;
    public String img_url;
    /**
     * Parcelled with writeStringArray and createStringArray, which also carry a null array.
     */
    public String[] tags;
    public int limit_num;
    public int apply_num;
    public int audit_num;
    /**
     * Read by isCanApply: only the value 0 lets applying go ahead.
     */
    public int apply_is_expire;
    public int apply_status;
    public String apply_end_time;
    public String principal;
    public String principal_phone;
    /**
     * gold and exp are Strings here, not numbers, and are parcelled as Strings.
     */
    public String gold;
    public String exp;
    /**
     * 0 is also the default of an int, so an entity without this field set reads as STATUS_FAIL.
     */
    public int status;//培训生状状态：只有参加了某培训才会返回该字段,1:合格，0不合格
    public int training_status;//培训时间只有0,1,2三种状态，0:未开始，1:进行中，2：已结束
    public int evaluation_status;//评估状态：0：未评估，1：已评估
    public float evaluation_score;
    /**
     * Starts as an empty list. After unparceling it holds whatever createTypedArrayList returns,
     * which is null if a null list was written.
     */
    public ArrayList<TrainingCourseItem> training_courses = new ArrayList<>();

    /**
     * A public no-argument constructor, needed because the Parcel constructor is declared as well.
     */
    public TrainingCourseEn() {
    }

    /**
     * Applying is open only while not expired and while audited applicants are under the limit.
     * With a limit of 30, 29 audited gives true and 30 audited gives false. A limit of 0 gives
     * false for any non-negative count.
     */
    public boolean isCanApply() {
        return apply_is_expire == 0 && audit_num < limit_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field. A field added, removed
        // or moved on one side shifts every later read.
        dest.writeString(this.plan_id);
        dest.writeInt(this.plan_type);
        dest.writeString(this.name);
        dest.writeString(this.training_start_time);
        dest.writeString(this.training_end_time);
        dest.writeString(this.description);
        dest.writeString(this.img_url);
        dest.writeStringArray(this.tags);
        dest.writeInt(this.limit_num);
        dest.writeInt(this.apply_num);
        dest.writeInt(this.audit_num);
        dest.writeInt(this.apply_is_expire);
        dest.writeInt(this.apply_status);
        dest.writeString(this.apply_end_time);
        dest.writeString(this.principal);
        dest.writeString(this.principal_phone);
        dest.writeString(this.gold);
        dest.writeString(this.exp);
        dest.writeInt(this.status);
        dest.writeInt(this.training_status);
        dest.writeInt(this.evaluation_status);
        dest.writeFloat(this.evaluation_score);
        // Each session is written by its own writeToParcel. The list goes last, so it is also read
        // last.
        dest.writeTypedList(this.training_courses);
    }

    protected TrainingCourseEn(Parcel in) {
        this.plan_id = in.readString();
        this.plan_type = in.readInt();
        this.name = in.readString();
        this.training_start_time = in.readString();
        this.training_end_time = in.readString();
        this.description = in.readString();
        this.img_url = in.readString();
        this.tags = in.createStringArray();
        this.limit_num = in.readInt();
        this.apply_num = in.readInt();
        this.audit_num = in.readInt();
        this.apply_is_expire = in.readInt();
        this.apply_status = in.readInt();
        this.apply_end_time = in.readString();
        this.principal = in.readString();
        this.principal_phone = in.readString();
        this.gold = in.readString();
        this.exp = in.readString();
        this.status = in.readInt();
        this.training_status = in.readInt();
        this.evaluation_status = in.readInt();
        this.evaluation_score = in.readFloat();
        // Uses TrainingCourseItem.CREATOR to rebuild each session in list order.
        this.training_courses = in.createTypedArrayList(TrainingCourseItem.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<TrainingCourseEn> CREATOR = new Parcelable.Creator<TrainingCourseEn>() {
        @Override
        public TrainingCourseEn createFromParcel(Parcel source) {
            return new TrainingCourseEn(source);
        }

        @Override
        public TrainingCourseEn[] newArray(int size) {
            return new TrainingCourseEn[size];
        }
    };

    /**
     * One course session inside a training plan. It is parcelled on its own so that the outer
     * writeTypedList and createTypedArrayList can carry a list of them.
     */
    public static class TrainingCourseItem extends BaseEntity implements Parcelable {
        /** 培训时段状态：未开始 */
        public final static int STATUS_TRAINING_NOT_BEGINNING = 0;
        /** 培训时段状态：进行中 */
        public final static int STATUS_TRAINING_GOING = 1;
        /** 培训时段状态：已结束 */
        public final static int STATUS_TRAINING_DONE = 2;

        /**
         * 签到状态：未签到
         */
        public final static int STATUS_SIGN_NOT = 0;
        /**
         * 签到状态：待签到
         */
        public final static int STATUS_SIGN_WAIT = 1;
        /**
         * 签到状态：已签到
         */
        public final static int STATUS_SIGN_DONE = 2;
        /**
         * 签到状态：待评估
         */
        public final static int STATUS_EVALUATION_WAIT = 3;
        /**
         * 签到状态：已评估
         */
        public final static int STATUS_EVALUATION_DONE = 4;
        /**
         * 签到状态：缺席 */
        public final static int STATUS_ABSENCE = 5;
        public long course_id;
        public String name;
        public String lecturer;
        public String training_start_time;
        public String training_end_time;
        public String address;
        /**
         * Compared with this class's STATUS_TRAINING_ constants, which have the same values, 0 to
         * 2, as the outer class's.
         */
        public int training_status;//时段状态：0：未开始，1：进行中, 2：已结束
        /**
         * Sign status and evaluation progress share this one field: 3 and 4
         * (STATUS_EVALUATION_WAIT and STATUS_EVALUATION_DONE) follow signing, and 5 is absence.
         * The outer class's STATUS_EVALUATION_DONE is 1, which is a different scale.
         */
        public int status;//签到状态：0：未签到，1：待签到，2：已签到，3：待评估，4：已评估，5缺席
        /**
         * Parcelled through CourseChapterNodeEn.CREATOR, so its element type must be Parcelable.
         */
        public ArrayList<CourseChapterNodeEn> chapter_nodes = new ArrayList<>();
        public String signing_id;

        public TrainingCourseItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // course_id is written as a long, and signing_id is written after the chapter list.
            // The Parcel constructor reads in exactly this order.
            dest.writeLong(this.course_id);
            dest.writeString(this.name);
            dest.writeString(this.lecturer);
            dest.writeString(this.training_start_time);
            dest.writeString(this.training_end_time);
            dest.writeString(this.address);
            dest.writeInt(this.training_status);
            dest.writeInt(this.status);
            dest.writeTypedList(this.chapter_nodes);
            dest.writeString(this.signing_id);
        }

        protected TrainingCourseItem(Parcel in) {
            this.course_id = in.readLong();
            this.name = in.readString();
            this.lecturer = in.readString();
            this.training_start_time = in.readString();
            this.training_end_time = in.readString();
            this.address = in.readString();
            this.training_status = in.readInt();
            this.status = in.readInt();
            this.chapter_nodes = in.createTypedArrayList(CourseChapterNodeEn.CREATOR);
            this.signing_id = in.readString();
        }

        public static final Creator<TrainingCourseItem> CREATOR = new Creator<TrainingCourseItem>() {
            @Override
            public TrainingCourseItem createFromParcel(Parcel source) {
                return new TrainingCourseItem(source);
            }

            @Override
            public TrainingCourseItem[] newArray(int size) {
                return new TrainingCourseItem[size];
            }
        };
    }

}
