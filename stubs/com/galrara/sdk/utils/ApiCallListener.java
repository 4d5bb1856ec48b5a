// Stand-in for the SDK's network callback.
package com.galrara.sdk.utils;

public interface ApiCallListener {
    void onResponse(Object responseData);

    void onFailure(Object responseData);
}
