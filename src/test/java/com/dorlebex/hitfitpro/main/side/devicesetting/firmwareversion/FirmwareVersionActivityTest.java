/*
 * Checks the firmware page end to end. With a watch bound, opening the page leads to a dialog that
 * offers the server's release. Confirming the dialog downloads the package and starts the update.
 * The test waits for the dialog to be showing before it reads the dialog's text, then waits on the
 * screen's dfuInProgress flag before it looks at the downloaded file.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.ctrl.FirmWareManager;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.util.DialogHelper;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 5: the firmware page offers the server's release for the watch's build and downloads it for the update. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionActivityTest {

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theNewReleaseIsOfferedDownloadedAndSent() {
        Fixture.signIn();
        watch = Fixture.connect();
        FirmwareVersionActivity screen = Robolectric.buildActivity(FirmwareVersionActivity.class).setup().get();
        // The release check is asynchronous, so the dialog may not exist yet; the null test keeps
        // the poll from failing before the dialog is created.
        Fixture.await("the release", () -> DialogHelper.getInstance().commonDialog != null
                && DialogHelper.getInstance().commonDialog.isShowing());
        assertEquals("Version 4", Fixture.text(screen, R.id.tv_otc_content));

        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_action).performClick();
        Fixture.await("the update", () -> screen.dfuInProgress);
        File file = new File(screen.filePath);
        // The file name ends in -4.bin to match the Version 4 offered, and the file's MD5 must
        // match the one in the server's message.
        assertTrue(file.getName().endsWith("-4.bin"));
        assertTrue(FirmWareManager.getInstance().verifyInstallPackage(file.getPath(), screen.firmwareMessage.getMd5()));
    }
}
