/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the launching intent,
 * opening at a given index with an "n/N" counter in the title bar. Optional description and time
 * texts are shown only when non-empty. Each page downloads its full-size URL to a file with Glide,
 * decodes it and hands the bitmap to a zoomable view. A tap on any page closes the screen. A long
 * press records that page's index and asks whether to save it; saving starts only from the
 * permission callback and reads the recorded index.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSecondViewClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.views.photoImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Intent extra keys. startImagePagerActivity writes all four, while loadIntentExtras reads
     * description and time under their own literal keys, which that launcher never sets, so those
     * views stay hidden for intents it builds.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_SMLIMGURLS = "smlimgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";
    private TextView pageCounterView;
    private TextView rightTitleView;
    private int pagerPosition;
    private TextView descriptionView;
    private TextView timeView;
    private ArrayList<String> imageUrls;
    private ArrayList<String> smallImageUrls;
    private String description;
    private String time;
    /**
     * Page index captured by the long-press listener before the confirm dialog opens;
     * saveCurrentImage reads it later, and it is 0 until the first long press.
     */
    private int selectedIndex;
    /**
     * Taken from the intent and passed to the adapter as is; it is null when the extra is absent.
     */
    public ImageSize imageSize;
    /**
     * 保存当前图片到相册
     */
    private void saveCurrentImage(){
        // Asks Glide for the file of the full-size URL at selectedIndex, not the view on screen,
        // so the save works even if the page was destroyed. The result arrives asynchronously, and
        // FileUtil's boolean picks the success or failure toast.
        Glide.with(MyApplication.getAppContext())
                .load(imageUrls.get(selectedIndex))
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                       if(FileUtil.saveImageToGallery(thisActivity,resource)){
                           Toast.makeText(ImagePagerActivity.this,R.string.bczg,Toast.LENGTH_SHORT).show();
                       }else {
                           Toast.makeText(ImagePagerActivity.this,R.string.bcsb,Toast.LENGTH_SHORT).show();
                       }

                    }
                });
    }

    /**
     * Serializable so the launcher can put it into the intent with putExtra and loadIntentExtras
     * can read it back with getSerializableExtra.
     */
    public static class ImageSize implements Serializable {
        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Position defaults to 0 and list extras come back null when absent. onCreate calls
     * imageUrls.size() right after this, so INTENT_IMGURLS must be present.
     */
    private void loadIntentExtras() {
        pagerPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        imageUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        smallImageUrls = getIntent().getStringArrayListExtra(INTENT_SMLIMGURLS);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        description = getIntent().getStringExtra("description");
        time = getIntent().getStringExtra("time");
    }

    /**
     * Copies both lists into ArrayList because putStringArrayListExtra only accepts that type. A
     * null list throws in the ArrayList constructor. currentPageIndex is zero-based, so 2 opens
     * the third image.
     */
    public static void startImagePagerActivity(
            Context context,
            List<String> data,
            List<String> smallImageUrls,
            int currentPageIndex,
            ImageSize size
    ) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(data));
        intent.putStringArrayListExtra(INTENT_SMLIMGURLS, new ArrayList<>(smallImageUrls));
        intent.putExtra(INTENT_POSITION, currentPageIndex);
        intent.putExtra(INTENT_IMAGESIZE, size);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it and the
        // fullscreen flag come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);

        ImageView leftTitleView = findViewById(R.id.title_label_leftview);
        pageCounterView = findViewById(R.id.title_label_centerview);
        rightTitleView = findViewById(R.id.title_label_rightview);
        descriptionView = findViewById(R.id.activity_imagepager_des_tv);
        timeView = findViewById(R.id.activity_imagepager_time_tv);

        leftTitleView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                thisActivity.finish();
            }
        });
        final ViewPager pager = findViewById(R.id.pager);

        loadIntentExtras();
        // Always starts at "1/N". When pagerPosition is not 0, the setCurrentItem call at the end
        // triggers onPageSelected, which rewrites it; for example, position 3 of 7 gives "4/7".
        pageCounterView.setText("1/" + imageUrls.size());
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        // The adapter reports taps with dummy positions, and this listener ignores them and just
        // closes the screen.
        adapter.setItemClickListener(new OnSecondViewClickListener() {
            @Override
            public void onItemClick(View itemView, int groupPosition, int childPosition) {
                finish();
            }
        });
        adapter.setItemLongClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View itemView, int childPosition) {

                // Stored before the isFinishing check, so the index is updated even when no dialog
                // is shown.
                selectedIndex = childPosition;

                if (isFinishing()) {
                    return;
                }
                // The dialog cannot be dismissed by back or outside taps, only by a button. The
                // confirm button only requests storage permission, and the save itself happens in
                // onHasPermissions.
                new AlertDialog.Builder(ImagePagerActivity.this)
                        .setTitle("系统消息")
                        .setMessage("   是否保存到本地相册？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.qd,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        verifyStoragePermissions();
                                    }
                                })
                        .setNegativeButton(R.string.qx,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                    }
                                }).setCancelable(false).show();

            }
        });
        // All adapter data is set before setAdapter so the first getCount call already sees the
        // full list.
        adapter.setImageUrls(imageUrls);
        adapter.setSmallImageUrls(smallImageUrls);
        adapter.setImageSize(imageSize);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // position is zero-based, so the first of five images reads "1/5".
                pageCounterView.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the page-change listener is registered so the counter follows the starting
        // page.
        pager.setCurrentItem(pagerPosition);
    }

    /**
     * Every permission grant reported here starts a save, whatever requestCode it carries.
     */
    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        saveCurrentImage();
    }

    /**
     * Builds one inflated layout per page and uses that view itself as the page key.
     * isViewFromObject therefore compares the view with the object that instantiateItem returned.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private List<String> imageUrls = new ArrayList<>();
        private List<String> smallImageUrls = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private OnSecondViewClickListener clickListener;
        private OnSomeViewClickListener longClickListener;
        private ImageSize imageSize;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setImageUrls(List<String> imageUrls) {
            // A null list is ignored and the previous (initially empty) list is kept, so getCount
            // returns 0 rather than failing.
            if (imageUrls != null) {
                this.imageUrls = imageUrls;
            }
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        private photoImageView currentImageView = null;


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching so the page can be added to the container explicitly
            // further down.
            View imageLayout = inflater.inflate(R.layout.imagepager_item, container, false);
            if (imageLayout != null) {

                final SubsamplingScaleImageView scaleImageView = imageLayout.findViewById(R.id.myScaleImageView);
                // Zoom is kept between 0.1x and 5x, and the smallest scale fits the whole image
                // inside the view.
                scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                scaleImageView.setMinScale(0.1f);
                scaleImageView.setMaxScale(5f);

                final ProgressBar progressBar = imageLayout.findViewById(R.id.myScaleImageView_pb);
                // The request is tied to the application context, not this activity, so Glide
                // keeps it running across this activity's lifecycle. downloadOnly yields a cached
                // file rather than a decoded image.
                Glide.with(MyApplication.getAppContext())
                        .load(imageUrls.get(position))
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                               if(scaleImageView!=null){
                                   // Resets the view to scale 1 centred at (0,0) before the new
                                   // image is set.
                                   scaleImageView.setScaleAndCenter(1,new PointF(0,0));
                                   Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                   // If decoding fails the page stays blank, but the progress bar
                                   // below is still hidden.
                                   if(bitmap!=null){
                                       scaleImageView.setImage(ImageSource.bitmap(bitmap));
                                   }


                                   progressBar.setVisibility(View.GONE);
                               }
                            }
                        });
                scaleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Both positions are passed as 0 because the activity's tap listener
                            // does not use them.
                            clickListener.onItemClick(v,0,0);
                        }
                    }
                });
                scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            // Passes the position captured for this page, which the activity
                            // stores as selectedIndex.
                            longClickListener.onItemClick(v, position);
                        }
                        // Returning true consumes the long press so no ordinary click fires after
                        // it.
                        return true;
                    }
                });
                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, since that view is the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public void setItemClickListener(OnSecondViewClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public void setItemLongClickListener(OnSomeViewClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public void setSmallImageUrls(List<String> smallImageUrls) {
            this.smallImageUrls = smallImageUrls;
        }
    }
}
