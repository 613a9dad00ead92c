package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A base class for fetching data from local {@link Uri}s using a {@link ContentResolver}.
 *
 * @param <T> The type of data that will be loaded.
 */
public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
  private static final String TAG = "LocalUriFetcher";
  public final Uri uri;
  public final ContentResolver contentResolver;
  public T data;

  /**
   * Constructor that takes in a {@link ContentResolver} and a {@link Uri}.
   *
   * @param contentResolver {@link ContentResolver} to be used to get the data.
   * @param uri {@link Uri} to fetch data from.
   */
  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  /**
   * Loads synchronously on the calling thread. Only FileNotFoundException is passed to
   * onLoadFailed, and after a failure data keeps its previous value.
   */
  @Override
  public final void loadData(
      @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
    try {
      data = loadFromUri(uri, contentResolver);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
      return;
    }

    callback.onDataReady(data);
  }

  /**
   * Fetch data from the provided {@link Uri} using the given {@link ContentResolver} and return
   * it.
   *
   * @param uri {@link Uri} to fetch data from.
   * @param contentResolver Used to access the data.
   * @return The data.
   * @throws FileNotFoundException if the uri could not be opened.
   */
  public abstract T loadFromUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  /**
   * Close failures are ignored, so cleanup never throws IOException. Nothing is closed when data
   * is null.
   */
  @Override
  public void cleanup() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  /**
   * Closes the given data.
   *
   * @param data The data to close.
   * @throws IOException if closing fails.
   */
  public abstract void closeData(T data) throws IOException;

  /**
   * Loading completes inside loadData, so there is nothing left to interrupt.
   */
  @Override
  public void cancel() {
    // Nothing to do.
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
