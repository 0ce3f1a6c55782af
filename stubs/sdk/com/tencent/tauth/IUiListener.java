// Stand-in for the QQ open SDK's IUiListener: gets the JSONObject of a login or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
