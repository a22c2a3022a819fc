// Stand-in for the banner slider's image slide: loads its picture through the slider's service.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder {

    private final ImageView imageView;
    private final ImageLoadingService service;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService service) {
        this.imageView = imageView;
        this.service = service;
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        service.loadImage(url, placeHolder, errorDrawable, imageView);
    }
}
