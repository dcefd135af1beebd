// Replacement for the cloud-storage (COS) SDK's service: an upload copies the file into a local store
// (system property cos.root, else <files dir>/<persistence id>) and answers its file:// address.
package com.tencent.b;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.b.c.o;
import com.tencent.b.c.p;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    private final File root;

    public a_2(Context context, String appId, b_2 config, String persistenceId) {
        String dir = System.getProperty("cos.root");
        File base = dir != null ? new File(dir) : new File(context.getFilesDir(), persistenceId);
        root = new File(base, config.region + "/" + appId);
    }

    /** Runs the upload on the calling thread, reporting progress, then success or failure, to its listener. */
    public void a(o request) {
        String path = "/" + request.bucket + "/" + request.cosPath;
        File dest = new File(root, path);
        com.tencent.b.c.b_2 error = new com.tencent.b.c.b_2();
        error.a = -1;
        if (TextUtils.isEmpty(request.sign)) {
            error.b = "sign is empty";
        } else if (!"0".equals(request.insertOnly) && dest.exists()) {
            error.b = "file already exists: " + path;
        } else {
            try {
                copy(request, dest);
                p result = new p();
                result.b = "SUCCESS";
                result.k = path;
                result.h = result.i = result.j = Uri.fromFile(dest).toString();
                request.listener.a(request, result);
                return;
            } catch (IOException e) {
                error.b = e.toString();
            }
        }
        request.listener.b(request, error);
    }

    private void copy(o request, File dest) throws IOException {
        File src = new File(request.srcPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                request.listener.a(request, done, src.length());
            }
        }
    }
}
