// A plain stand-in of the Gensee live/VOD SDK for building and running here: the parameters that
// identify a Gensee room and the viewer who joins it.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private String k;
    private long userId;
    private ServiceType serviceType;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getNumber() {
        return number;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    /** Names the room for logs; the join password and key are left out. */
    @Override
    public String toString() {
        return serviceType + " " + domain + " room " + number + " as " + nickName + " (" + userId + ")";
    }
}
