package filescan;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import net.velvovan.ResponseHandler;
import net.velvovan.TrustAllClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import scanresult.JunkResult;

/**
 * Sends one file to the scan server; ResponseHandler reads the verdict and reports it on
 * mainHandler.
 */
public final class UploadTask {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback extends TrustAllClient.ResultListener {
        void onFail();

        void onResult(JunkResult result);

        void onNotFound();
    }

    /**
     * Posts the file's bytes to url, its name in the X-File-Name header. A url that OkHttp can't
     * read ends in onFail.
     */
    public static void upload(String url, File file, ResultCallback callback) {
        if (TrustAllClient.sharedInstance == null) {
            TrustAllClient.sharedInstance = new TrustAllClient();
        }
        Request request;
        try {
            request = new Request.Builder().url(url).header("X-File-Name", file.getName())
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(callback::onFail);
            return;
        }
        TrustAllClient.sharedInstance.httpClient.newCall(request).enqueue(new ResponseHandler(callback));
    }
}
