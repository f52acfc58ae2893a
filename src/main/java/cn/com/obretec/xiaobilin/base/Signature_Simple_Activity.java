/*
 * Lets the user draw on a SignatureView, saves the drawing as a JPEG under Constant.imgDir and
 * returns the file path to the calling activity, along with the userInfo extra it received.
 * onCreate reads userInfo and builds the views. The view's click callback turns the confirm button
 * on only for position 1. Confirming shows a dialog, then takes a screenshot of the view, writes
 * it through saveToFile and finishes through returnResult. Cancel finishes without setting a
 * result.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.views.SignatureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Signature_Simple_Activity extends BaseActivity {
    private SignatureView signatureView;
    private LinearLayout signLayout;
    private Button tablet_ok;
    private FrameLayout signatureContainer;
    private String tempName;
    private String tempPath;
    private String userInfo;

    /**
     * Assigned just before saveToFile runs; returnResult reads it, so it must be set before that
     * call.
     */
    String savedPath;

    /*
     * 调用onActivityResult返回数据
     */
    private void returnResult(){
        // Sends back the userInfo read in onCreate and the saved path under the keys "userInfo"
        // and "path", marked RESULT_OK; finish() then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("path", savedPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        signLayout = (LinearLayout) findViewById(R.id.sign_ll);
        // Created in code, not inflated from the layout, then added to the tablet_view container;
        // focus is requested once it is attached.
        signatureView = new SignatureView(Signature_Simple_Activity.this, null);
        signatureView.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int selectPosition) {
                // Position 1 enables the confirm button in the main colour; any other value
                // disables it and turns it gray.
                if (1 == selectPosition) {
                    tablet_ok.setTextColor(getResources().getColor(R.color.maincolor));
                    tablet_ok.setEnabled(true);
                } else {
                    tablet_ok.setTextColor(getResources().getColor(R.color.gray));
                    tablet_ok.setEnabled(false);
                }
            }
        });
        signatureContainer = findViewById(R.id.tablet_view);
        signatureContainer.addView(signatureView);
        signatureView.requestFocus();
        Button clearButton = findViewById(R.id.tablet_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        tablet_ok = findViewById(R.id.tablet_ok);
        // Starts disabled, so nothing can be saved until the signature view reports position 1.
        tablet_ok.setEnabled(false);
        tablet_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSureCancelDialog(getString(R.string.qmcyhbkgg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A null screenshot skips the whole save, so the dialog closes and the
                        // activity stays open with nothing saved.
                        Bitmap srcBitmap = ScreenUtils.screenShot(signatureView);
                        if (srcBitmap != null) {
                            String sdStatus = Environment.getExternalStorageState();
                            // When external storage is not mounted, a toast is shown and the user
                            // stays on this screen.
                            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(thisActivity, "SD Error！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            File destDir = new File(Constant.imgDir);
                            // mkdirs creates any missing parents and its result is ignored; if the
                            // directory still cannot be used, the FileOutputStream in saveToFile
                            // fails with FileNotFoundException.
                            destDir.mkdirs();
                            Calendar calendar = Calendar.getInstance();
                            // The name joins the calendar fields with no separators or zero
                            // padding, with MONTH as Calendar returns it (zero-based). The name
                            // changes at most once per second, so a second save in the same second
                            // finds the file already there.
                            String tempName = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH)
                                    + calendar.get(Calendar.HOUR_OF_DAY)
                                    + calendar.get(Calendar.MINUTE)
                                    + calendar.get(Calendar.SECOND)
                                    + ".jpg";
                            savedPath = destDir.getPath() + "/" + tempName;
                            try {
                                // returnResult runs only after a successful write. A
                                // FileNotFoundException shows its message and leaves the activity
                                // open to try again. The RuntimeException that saveToFile throws
                                // for an existing name is not caught here.
                                saveToFile(savedPath, srcBitmap);
                                returnResult();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        Button cancelButton = findViewById(R.id.tablet_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives the default cancelled
                // result.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_signature);
        // Read only so it can be echoed back in the result intent.
        userInfo = getIntent().getStringExtra("userInfo");
        initView();
    }

    /*
     * Save the bitmap as JPEG; fails if the file already exists
     */
    public void saveToFile(String destFileName, Bitmap bitmap)
            throws FileNotFoundException {

        // The existence check throws an unchecked RuntimeException, not the declared
        // FileNotFoundException, so a caller that catches only the latter does not see it.
        File file = new File(destFileName);
        if (file.exists()) {
            throw new RuntimeException("File：" + destFileName + " already exists！");
        }
        FileOutputStream out = new FileOutputStream(new File(destFileName));
        // Quality 70 on JPEG's 0–100 scale; the boolean result of compress is ignored, and a
        // failure while closing the stream is only logged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
