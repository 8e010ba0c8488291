/*
 * Configures the app-wide Glide module. The memory cache, bitmap pool and array pool are sized
 * from a memory calculator, decoding defaults to ARGB_8888, and views are tagged under a dedicated
 * id. A separate nested holder builds one shared OkHttpClient with fixed timeouts and dispatcher
 * limits when that class is first loaded.
 */
package com.galmeto.kkcommon;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import okhttp3.OkHttpClient;

@GlideModule()
public class GlideConfiguration extends AppGlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {

    // Built from the application instance rather than the passed context, so the application must
    // exist before Glide initializes.
    MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(
        KKCommonApplication.getInstance()).build();

    int memoryCacheSize = calculator.getMemoryCacheSize();
    int bitmapPoolSize = calculator.getBitmapPoolSize();
    int arrayPoolSize = calculator.getArrayPoolSizeInBytes();


    builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));

    // memory cache sized by the calculator
    builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    // bitmap pool sized by the calculator
    builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

    builder.setArrayPool(new LruArrayPool(arrayPoolSize));

    // Glide stores its request on the view under this id, which leaves the view's plain tag free
    // for other code.
    ViewTarget.setTagId(R.id.glide_view_target_tag);
    RequestOptions requestOptions = RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888);
    // This later call replaces the defaults set earlier; both ask for ARGB_8888.
    builder.setDefaultRequestOptions(requestOptions);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // False stops Glide from scanning the manifest for older-style modules.
    return false;
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
  }

  public static class ClientBuilder {

    /**
     * Created once during class initialization and shared by every user of this field.
     */
    public static OkHttpClient client = createClient();

    @NonNull
    private static OkHttpClient createClient() {
      // The interceptor forwards each request unchanged.
      OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, SECONDS)
          .writeTimeout(10, SECONDS)
          .readTimeout(30, SECONDS)
          .addInterceptor(chain -> chain.proceed(chain.request())).build();

      // With 4 cores this gives 5, so the per-host limit below is min(5, 5) = 5; with 2 cores it
      // is min(3, 5) = 3.
      int coresPoolSize = Runtime.getRuntime().availableProcessors() + 1;
      // Caps concurrent calls at 32 across all hosts.
      client.dispatcher().setMaxRequests(4 * 8);
      client.dispatcher()
          .setMaxRequestsPerHost(Math.min(coresPoolSize, 5));

      return client;
    }

  }
}
