package com.drasara.frame.net;

/**
 * Receiver of request results: setData for live replies, setDataCatch for cached copies
 * (and, in NetRequest2, for every result delivered to it).
 */
public interface NetResponseImpl {
    void setData(ResultData data);

    void setDataCatch(ResultData data);
}
