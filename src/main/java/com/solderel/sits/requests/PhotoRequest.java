/*
 * Implements IRequest for a GET of one picture. onResponse copies the body to disk, decodes the
 * saved file and passes the Bitmap to onResponseOK. A missing body or a failed write goes to
 * onResponseError with the status code.
 */
package com.solderel.sits.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solderel.sits.interfaces.IConnectionListener;
import com.solderel.sits.interfaces.IRequest;
import com.solderel.sits.utils.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads a picture, saves it as filePath + fileName + the extension of its content type and
 * hands the decoded bitmap to the listener.
 */
public class PhotoRequest implements IRequest {
    private final String url;
    private final String filePath;
    private final String fileName;
    private final IConnectionListener listener;

    public PhotoRequest(String url, String filePath, String fileName, IConnectionListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public String getMethod() {
        return GET_METHOD;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return url;
    }

    @Override
    public void onResponse(int code, InputStream is, String contentType) {
        if (is == null) {
            listener.onResponseError(code);
            return;
        }
        // Only a content type containing "jpeg" selects FILE_JPG. A null type, which the
        // two-argument onResponse always passes, or any other type selects FILE_PNG.
        String extension = contentType != null && contentType.contains("jpeg") ? Consts.FILE_JPG : Consts.FILE_PNG;
        // filePath and fileName are joined with no separator, so filePath must end in one for the
        // file to land inside the directory that mkdirs creates.
        File file = new File(filePath + fileName + extension);
        try {
            // The result of mkdirs is not checked because it is also false when the directory
            // already exists; a real failure shows up as an IOException from the FileOutputStream.
            new File(filePath).mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                GetIBeaconsRequest.copy(is, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partly written file leaves no truncated picture at that path.
            file.delete();
            listener.onResponseError(code);
            return;
        }
        // BitmapFactory.decodeFile returns null when the saved bytes are not a decodable image,
        // and that null is still passed to onResponseOK.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        listener.onResponseOK(bitmap);
    }

    @Override
    public void onResponse(int code, InputStream result) {
        onResponse(code, result, null);
    }
}
