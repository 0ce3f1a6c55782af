/*
 * Callback that DataBaseRepeat and RecoderFixed call when their run ends.
 */
package com.drasara.fatbird.app.service;

public interface OnCompleteListener {
    public void OnComplete();
}
