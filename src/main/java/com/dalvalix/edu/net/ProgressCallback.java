/*
 * Receives download start, progress fraction, error message, or saved path.
 */
package com.dalvalix.edu.net;

public interface  ProgressCallback {

    void onStart();

    void onProgress(float progress);

    void onError(String errMsg);

    void onSuccess(String filePath);
}
