import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class AnsweringPanelTest {
    static HttpServer server;
    static String base;

    @BeforeAll
    static void startServer() throws Exception {
        server = LectureServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void reset() {
        LectureServer.received.clear();
        LecMainPanel.server = base;
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            Component f = p.test(k) ? k : k instanceof Container ? find((Container) k, p) : null;
            if (f != null) return f;
        }
        return null;
    }

    static Predicate<Component> button(String text) {
        return c -> c instanceof JButton && text.equals(((JButton) c).getText());
    }

    /** Presses the button with that text in the dialog that shows it, waiting for the dialog. */
    static void press(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            JButton b = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    Component c = w instanceof JDialog && w.isShowing() ? find(w, button(text)) : null;
                    if (c != null) return (JButton) c;
                }
                return null;
            });
            if (b != null) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
            Thread.sleep(100);
        }
        fail("no dialog shows " + text);
    }

    /** Clicks the window's 提出, presses the dialogs' buttons in turn and waits for maybeExit to end. */
    static void submit(AnsweringPanel ap, String... presses) throws Exception {
        SwingUtilities.invokeLater(((JButton) find(ap, button("提出")))::doClick);
        for (String text : presses) press(text);
        onEdt(() -> null);
    }

    static final String OK = UIManager.getString("OptionPane.okButtonText");

    static AnsweringPanel answered(boolean testFlag) throws Exception {
        return onEdt(() -> {
            AnsweringPanel ap = new AnsweringPanel("000", testFlag);
            ButtonPanel bp = (ButtonPanel) find(ap, c -> c instanceof ButtonPanel);
            bp.refTable.setValueAt("A", 0, 2);
            bp.refTable.setValueAt("D", 59, 2);
            ((TextTable) find(ap, c -> c instanceof TextTable)).setValueAt("text", 0, 1);
            ap.setVisible(true);
            return ap;
        });
    }

    @Test
    void mainShowsTheTestWindowWithBothTables() throws Exception {
        AnsweringPanel.main();
        for (int i = 0; i < 100; i++) {
            AnsweringPanel ap = onEdt(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof AnsweringPanel && f.isShowing()) return (AnsweringPanel) f;
                }
                return null;
            });
            if (ap != null) {
                assertEquals("テスト", ap.getTitle());
                assertNotNull(find(ap, c -> c instanceof ButtonPanel));
                assertNotNull(find(ap, c -> c instanceof TextTable));
                onEdt(() -> { ap.dispose(); return null; });
                return;
            }
            Thread.sleep(100);
        }
        fail("main showed no AnsweringPanel");
    }

    @Test
    void submitPostsTheAnswersPrintsTheConfirmedOnesAndCloses() throws Exception {
        AnsweringPanel ap = answered(true);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            submit(ap, "提出", OK);
        } finally {
            System.setOut(out);
        }
        assertEquals(List.of("confirmTest.php: " + LecMainPanel.sysID + "<>000<>A" + "<>".repeat(58) + "<>D<>text" + "<>".repeat(9),
                             "uploadData.php: " + LecMainPanel.sysID + "," + LecMainPanel.uid + ",finished"),
                     LectureServer.received);
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("【選択01】A\n【選択60】D\n【記述01】text\n"), text);
        assertFalse(ap.isDisplayable());
    }

    @Test
    void cancelA404ReplyAndNoServerKeepTheWindowAndItsAnswers() throws Exception {
        AnsweringPanel ap = answered(true);
        submit(ap, "キャンセル");
        LecMainPanel.server = base + "none/";
        submit(ap, "提出", OK); // OK closes the network hint
        LecMainPanel.server = "http://localhost:1/";
        submit(ap, "提出");
        assertEquals(List.of(), LectureServer.received);
        assertTrue(ap.isDisplayable());
        assertEquals("A", ((ButtonPanel) find(ap, c -> c instanceof ButtonPanel)).refTable.getValueAt(0, 2));
        onEdt(() -> { ap.dispose(); return null; });
    }

    @Test
    void theExercisePostsToConfirmTest2() throws Exception {
        AnsweringPanel ap = answered(false);
        assertEquals("演習", ap.getTitle());
        submit(ap, "提出", OK);
        assertTrue(LectureServer.received.get(0).startsWith("confirmTest2.php: " + LecMainPanel.sysID + "<>000<>A<>"));
    }
}
