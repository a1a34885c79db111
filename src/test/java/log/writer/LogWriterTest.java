/*
 * Tests the LogWriter singleton writing to a file. The first test checks the line format and that
 * a line logged before start is absent. The second test fills the file past 5 MiB and checks that
 * it rolls over to a .bak file. After each test, the writer is stopped so the next test can start
 * it on a new path.
 */
package log.writer;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogWriterTest {
    /**
     * Gives each test a fresh folder, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        LogWriter.getInstance().stop();
    }

    /**
     * A missing file reads as the empty string, so await can poll before the writer has created
     * it.
     */
    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void linesReachTheFile() throws Exception {
        final File file = new File(folder.getRoot(), "cast.log");
        LogWriter.getInstance().log(Log.INFO, "before start");
        LogWriter.getInstance().start(file.getPath());
        LogWriter.getInstance().log(Log.INFO, "first line");
        LogWriter.getInstance().log(Log.ERROR, "second line");
        await("both lines", 10, () -> read(file).contains(" E second line\r\n"));
        String text = read(file);
        // String.matches must match the whole file, so the file has to open with two CRLFs
        // followed directly by the "first line" entry (date, time, level letter I). The line
        // logged before start therefore cannot come first. ERROR lines carry the letter E.
        assertTrue(text, text.matches("(?s)\r\n\r\n\\d{4}-\\d\\d-\\d\\d [0-9:]+ I first line\r\n.* E second line\r\n"));
    }

    @Test
    public void theFileRotatesPast5MiB() throws Exception {
        final File file = new File(folder.getRoot(), "big.log");
        final File backup = new File(file.getPath() + ".bak");
        LogWriter.getInstance().start(file.getPath());
        StringBuilder line = new StringBuilder();
        // 64 appends of 16 characters give exactly 1024 characters.
        while (line.length() < 1024) {
            line.append("0123456789abcdef");
        }
        // Each line is about 1024 + up to 4 index digits + CRLF, so 5200 lines come to roughly
        // 5.35 million bytes. That is just past 5 MiB (5,242,880), enough for one rotation.
        for (int i = 0; i < 5200; i++) {
            LogWriter.getInstance().enqueue(line.toString() + i);
        }
        LogWriter.getInstance().enqueue("last line");
        await("rotation", 30, () -> backup.exists() && read(file).contains("last line"));
        // The backup holds at least 5 MiB, and the live file holds only what came after the
        // rotation.
        assertTrue(backup.length() >= 5 * 1024 * 1024);
        assertTrue(file.length() < 1024 * 1024);
        assertTrue(read(backup).contains(line.toString() + "0\r\n"));
    }
}
