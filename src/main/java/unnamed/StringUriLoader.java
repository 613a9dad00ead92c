package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * A class for loading data from {@link Uri}s with {@link String} models.
 *
 * @param <Data> The type of data that will be loaded for the resource identified by
 * the {@link Uri}.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
  public final ModelLoader<Uri, Data> uriLoader;

  public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
    this.uriLoader = uriLoader;
  }

  @Nullable
  public static Uri parseUri(String model) {
    Uri uri;
    if (TextUtils.isEmpty(model)) {
      return null;
    } 
    
    if (model.charAt(0) == '/') {
      uri = fileToUri(model);
    } else {
      uri = Uri.parse(model);
      final String scheme = uri.getScheme();
      if (scheme == null) {
        uri = fileToUri(model);
      }
    }

    return uri;
  }

  public static Uri fileToUri(String path) {
    return Uri.fromFile(new File(path));
  }

  /**
   * Returns null LoadData when parseUri gives null, so an empty model loads nothing.
   */
  @Override
  public ModelLoader.LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                                         @NonNull Options options) {
    Uri uri = parseUri(model);
    return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
  }

  /**
   * Accepts every string. Empty models are turned away later, when buildLoadData returns null.
   */
  @Override
  public boolean handles(@NonNull String model) {
    return true;
  }

  /**
   * Factory class for creating {@link StringUriLoader} instances that provide
   * {@link InputStream}s.
   */
  public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
    /**
     * Each factory wraps the Uri loader that the multi-factory builds for its data type, so string
     * models reuse the Uri handling.
     */
    @Override
    @NonNull
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
      return new StringUriLoader<>(factory.build(Uri.class, InputStream.class));
    }
  }

  /**
   * Factory class for creating {@link StringUriLoader} instances that provide
   * {@link ParcelFileDescriptor}s.
   */
  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<String, ParcelFileDescriptor> {
    @Override
    @NonNull
    public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }
  }

  /**
   * Factory class for creating {@link StringUriLoader} instances that provide
   * {@link AssetFileDescriptor}s.
   */
  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<String, AssetFileDescriptor> {

    @Override
    public ModelLoader<String, AssetFileDescriptor> build(MultiModelLoaderFactory factory) {
      return new StringUriLoader<>(factory.build(Uri.class, AssetFileDescriptor.class));
    }
  }
}
