// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the callback that its init request answers.
package app.request;

public abstract class RequestCallback {
    public abstract void onSuccess();

    public abstract void onFailure(int code);
}
