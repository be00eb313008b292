/*
 * Checks that starting MainActivity downloads the editor script through FileDownloader and saves
 * it under LocalConfig.jsPath. The test binds FileDownloader's service into this process and
 * deletes any earlier copy. It then starts the screen and compares the saved file byte for byte
 * with stubs/editor/editor.js.
 */
package me.wxz.writing.quick.two;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.utils.MyMD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.point(app);
        // These fields are static, so values left by another test would otherwise carry over.
        UserUtils.token = null;
        UserUtils.userBean = null;
    }

    /** J3: the start asks the server for the script and FileDownloader saves it under jsPath. */
    @Test
    public void startDownloadsTheEditorScript() throws Exception {
        // The host's part: FileDownloader's service, bound in this process.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        // Registers that binder for the service's component, so binding to it here reaches the
        // in-process service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        // The file name is the value MyMD5Util gives for the notemark URL, plus .js.
        File js = new File(LocalConfig.jsPath + MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(app)) + ".js");
        // Deleting first means a copy left by an earlier run cannot pass the check.
        js.delete();
        byte[] script = Files.readAllBytes(Paths.get("stubs/editor/editor.js"));

        Robolectric.buildActivity(MainActivity.class).setup();

        // A file of full length is the condition handed to TestServer.await; the byte comparison
        // after it checks the content.
        TestServer.await(() -> js.length() == script.length);
        assertArrayEquals(script, Files.readAllBytes(js.toPath()));
    }
}
