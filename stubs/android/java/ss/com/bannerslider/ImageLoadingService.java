// Stand-in for the banner slider's image loading service (the app supplies one built on Picasso).
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
