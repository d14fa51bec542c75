/*
 * A mutable record of a sign-in target: the signing and course ids, the class end time, and the
 * place as province, city, district, address and coordinates. Every field is a String with a plain
 * getter and setter, and nothing here checks or converts a value.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * Where and for what the user signs in: the signing and course, the class end time and the
 * place, coordinates as text.
 */
public class SignInfoEn extends BaseEntity {
    private String signId;
    private String courseId;
    /**
     * The end time is stored exactly as given. No format is enforced, so readers must parse it
     * themselves.
     */
    private String endTime;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Longitude and latitude are kept as text. A caller that needs numbers must parse them and
     * handle null or empty strings.
     */
    private String longitude;
    private String latitude;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
