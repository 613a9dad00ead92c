/*
 * Builds a JsonInfo off the calling thread. fetch submits a job to the executor that creates an
 * empty JSONObject, lets the optional populator fill it using the context and app id, and wraps
 * the object.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import org.json.JSONObject;

public final class JsonInfoTask implements InfoTask<JsonInfo> {

    public final InfoPopulator populator;
    public final Context context;
    public final String appId;
    public final ListeningExecutorService executor;

    public JsonInfoTask(@Nullable InfoPopulator populator, Context context, String appId, ListeningExecutorService executor) {
        super();
        this.populator = populator;
        this.context = context;
        this.appId = appId;
        this.executor = executor;
    }

    @Override final public ListenableFuture<JsonInfo> fetch() {
        return this.executor.submit(() -> {
            JSONObject information = new JSONObject();
            // Without a populator the result wraps an empty object; an exception from populate
            // fails the returned future.
            if (this.populator != null) {
                this.populator.populate(this.context, this.appId, information);
            }

            return new JsonInfo(information);
        });
    }
}
