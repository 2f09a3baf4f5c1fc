// Stand-in for VideoHandle (EpMedia) written for this app: the outcome of an edit, on the main thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
