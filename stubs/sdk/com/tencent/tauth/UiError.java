// Stand-in for the QQ open SDK's UiError: the error type of IUiListener.onError (the local sign-in never fails).
package com.tencent.tauth;

public class UiError {
}
