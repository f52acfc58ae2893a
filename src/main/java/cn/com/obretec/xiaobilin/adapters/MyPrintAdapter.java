/*
 * Prints an existing file by handing its bytes to the Android print framework unchanged. The path
 * is fixed at construction; onLayout reports one document without counting pages, and onWrite then
 * streams the whole file into the descriptor the framework supplies. It reports either success for
 * all pages or failure with the exception text. Requested page ranges are not used, so the file is
 * sent as is.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyPrintAdapter extends PrintDocumentAdapter {

    private String filePath;

    public MyPrintAdapter(String path) {
        this.filePath = path;
    }

    @Override
    public void onLayout(PrintAttributes oldPrintAttributes, PrintAttributes newPrintAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {

        // A cancelled layout is reported as cancelled and no document info is given.
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
            return;
        }
        // The file is copied unchanged in onWrite, so the layout is reported as finished right away
        layoutResultCallback.onLayoutFinished(new PrintDocumentInfo.Builder("name").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(filePath);
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // The file is copied in 1024-byte chunks; read returns -1 at the end of the file,
            // which ends the loop, and only the bytes actually read are written.
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // Reached only after every byte is copied; if an exception is thrown, failure is
            // reported instead.
            writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file ends up here before the output stream is opened, so output stays null
            // and only the failure is reported.
            writeResultCallback.onWriteFailed(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            writeResultCallback.onWriteFailed(e.toString());
        } finally {
            // Output is closed before input, and each close has its own try so a failure closing
            // one still lets the other be closed.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
