// Stand-in for the banner slider view: a pager of image slides bound by the adapter and loaded
// through the service given to init(), with a row of indicator dots.
package ss.com.bannerslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private final ViewPager pager;
    private final LinearLayout dots;
    private int indicatorStyle;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    /** 0 draws round dots; any other style rounded squares. */
    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }

    public void setAdapter(final SliderAdapter adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView slide = new ImageView(getContext());
                slide.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(slide);
                adapter.onBindImageSlide(position, new ImageSlideViewHolder(slide, imageLoadingService));
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        float dp = getResources().getDisplayMetrics().density;
        dots.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * dp), (int) (8 * dp));
            lp.setMargins((int) (3 * dp), (int) (6 * dp), (int) (3 * dp), (int) (6 * dp));
            dots.addView(dot, lp);
        }
        markDot(pager.getCurrentItem());
    }

    public void setSelectedSlide(int position) {
        pager.setCurrentItem(position);
        markDot(position);
    }

    private void markDot(int selected) {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(indicatorStyle == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setCornerRadius(2 * dp);
            shape.setColor(i == selected ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(shape);
        }
    }
}
