/*
 * Initialises the library's global ImageLoader singleton with its default configuration the first
 * time an instance is built. After that it hands out that shared loader, and a new set of display
 * options on each call.
 */
package meltetia.wopic.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import meltetia.wopic.R;

/** Sets up the shared Universal-Image-Loader once and gives the app's display options. */
public class ImageloaderUtil {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageloaderUtil(Context context) {
		// Guarding on isInited lets any number of instances be built, but init runs once for the
		// process.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public ImageLoader ImageLoaderConfig() {
		return imageLoader;
	}

	public DisplayImageOptions displayImageOptionsConfig() {
		// Placeholders cover loading, empty and failed URIs, and each image is cached both in
		// memory and on disk.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
