/*
 * Builds a multipart form body with one file part per map entry. Each key becomes the part name
 * and each value is the file path.
 */
package com.obrotro.free.utils;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadImage {

   public static MultipartBody.Builder getImageBodyBuilder(Map<String, String> imageInfo) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : imageInfo.keySet()) {
            String filename = imageInfo.get(key);
            // The extension is the text after the last dot; for example, "a.photo.jpg" gives "jpg"
            // and the type image/jpg. A path with no dot uses the whole path.
            String[] l =  filename.split("\\.");
            String extension = l[l.length - 1];

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/" + extension), new File(imageInfo.get(key)));
            // The full path string, not just the file's base name, is sent as the part's filename.
            Headers headers = Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + filename + "\"");
            builder.addPart(headers, requestBody);
        }
        return builder;
    }


}
