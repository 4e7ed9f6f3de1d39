/*
 * Turns an OkHttp reply into calls on an UploadTask.ResultCallback, each posted through
 * UploadTask.mainHandler rather than run on the network thread. A transport failure gives onFail.
 * A body parsed as JSON whose Status is "FOUND" gives onResult with the Status and Description;
 * any other status gives onNotFound, and a parse or read error gives onFail. A reply with no body
 * triggers no callback.
 */
package net.velvovan;

import filescan.UploadTask;

import java.io.IOException;

import scanresult.JunkResult;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseHandler implements Callback {
    /**
     * Held as the ResultListener type and cast back to UploadTask.ResultCallback before every
     * call; when it is null, results are dropped.
     */
    public final TrustAllClient.ResultListener listener;


    public ResponseHandler(UploadTask.ResultCallback callback) {
        listener= callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {

        TrustAllClient.ResultListener resultListener = listener;
        if (resultListener != null) {
            UploadTask.ResultCallback callback = (UploadTask.ResultCallback) resultListener;
            UploadTask.mainHandler.post(() -> callback.onFail());
        }

    }


    @Override
    public final void onResponse(Call call, Response response) throws IOException {

        TrustAllClient.ResultListener resultListener = listener;
        ResponseBody body = response.body();
        JunkResult result;
        if (body != null) {
            try {

                JSONObject json = new JSONObject(body.string());
                // getString throws JSONException when a key is missing, so a reply without Status
                // or Description ends in onFail.
                String status = json.getString("Status");
                String description = json.getString("Description");
                result = new JunkResult(status, description);

                if (resultListener != null) {
                    UploadTask.ResultCallback callback = (UploadTask.ResultCallback) resultListener;
                    if (status != null && status.equals("FOUND")) {
                        UploadTask.mainHandler.post(() -> callback.onResult(result));
                    } else {
                        UploadTask.mainHandler.post(() -> callback.onNotFound());
                    }
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();

                if (resultListener != null) {
                    UploadTask.ResultCallback callback = (UploadTask.ResultCallback) resultListener;
                    UploadTask.mainHandler.post(() -> callback.onFail());
                }

            }
        }

    }
}
