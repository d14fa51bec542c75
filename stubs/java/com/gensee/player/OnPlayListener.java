// A plain stand-in of the Gensee live/VOD SDK for building and running here: the live player's
// callback interface. Nothing here streams; see com.gensee.wrap.PlayerWrapper.
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {
    void onJoin(int result);

    void onUserJoin(UserInfo info);

    void onUserLeave(UserInfo info);

    void onUserUpdate(UserInfo info);

    void onRosterTotal(int total);

    void onReconnecting();

    void onLeave(int reason);

    void onCaching(boolean caching);

    void onErr(int errCode);

    void onDocSwitch(int docType, String docName);

    void onPageSize(int pageIndex, int width, int height);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean side);

    void onPublish(boolean publishing);

    void onAudioLevel(int level);

    void onSubject(String subject);

    void onPublicMsg(long time, String msg);

    void onInvite(int type, boolean invite);

    void onMicNotify(int state);

    void onLiveText(String language, String text);

    void onRollcall(int timeout);

    void onLottery(int result, String name);

    void onFileShare(int opt, String fileId, String fileName);

    void onFileShareDl(int result, String fileId, String fileName);
}
