package me.wxz.writing.quick.two;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.wxz.writing.quick.two.engine.ImageCropCompressEngine;
import me.wxz.writing.quick.two.engine.ImageCropEngine;
import me.wxz.writing.quick.two.engine.MeSandboxFileEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScratchEnginesTmpTest {
    static int code; static Intent got;
    public static class F extends Fragment {
        @Override public void onActivityResult(int r, int c, Intent d) { code = c; got = d; }
    }
    @Test
    public void crop() throws Exception {
        androidx.fragment.app.FragmentActivity a = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        F f = new F();
        a.getSupportFragmentManager().beginTransaction().add(f, "x").commitNow();
        File src = new File(a.getCacheDir(), "s.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(src)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        File dst = new File(a.getCacheDir(), "crop/out.jpg");
        new ImageCropEngine().onStartCrop(f, Uri.fromFile(src), Uri.fromFile(dst), new ArrayList<>(), 69);
        if (code != -1) ((Throwable) got.getSerializableExtra(Crop.EXTRA_ERROR)).printStackTrace(System.out);
        assertEquals(-1, code);
        assertEquals(Uri.fromFile(dst), Crop.getOutput(got));
        Bitmap out = BitmapFactory.decodeFile(dst.getPath());
        assertEquals(200, out.getWidth()); assertEquals(200, out.getHeight());
        String[] res = new String[2];
        new MeSandboxFileEngine().onUriToFileAsyncTransform(a, src.getPath(), "image/png", (k, v) -> { res[0] = k; res[1] = v; });
        System.out.println("sandbox " + res[0] + " -> " + res[1]);
        ArrayList<Uri> l = new ArrayList<>(); l.add(Uri.fromFile(src));
        String[] c = new String[2];
        new ImageCropCompressEngine().onStartCompress(a, l, (k, v) -> { c[0] = k; c[1] = v; });
        for (int i = 0; i < 300 && c[0] == null; i++) { Thread.sleep(10); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        System.out.println("compress " + c[0] + " -> " + c[1]);
    }
}
