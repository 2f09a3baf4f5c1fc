// Stand-in for VideoHandle (EpMedia) written for this app: no codec here, the video is handed on to the output path unchanged.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {
    /** Copies videoIn to outPath on a worker thread (the music is not mixed in); the listener is called on the main thread. */
    public static void music(final String videoIn, String audioIn, final String outPath, float videoVolume, float audioVolume,
                             final OnEditorListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                File out = new File(outPath);
                if (out.getParentFile() != null) out.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(videoIn); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onProgress(1f);
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
