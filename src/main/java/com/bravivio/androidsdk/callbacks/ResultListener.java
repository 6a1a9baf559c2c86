package com.bravivio.androidsdk.callbacks;

import java.io.Serializable;

/**
 * Receives the result of an SDK call. Serializable, since WebViewActivity gets one as an Intent
 * extra.
 */
public interface ResultListener<T> extends Serializable {
    void callback(T result);
}
