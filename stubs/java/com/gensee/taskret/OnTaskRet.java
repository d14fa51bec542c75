// A plain stand-in of the Gensee live/VOD SDK for building and running here: the result callback
// of a player request.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean result, int code, String detail);
}
