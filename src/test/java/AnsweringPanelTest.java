/*
 * Runs a LectureServer on a free local port, points LecMainPanel at it and drives AnsweringPanel
 * windows on the event thread, finding buttons by their text and pressing those in dialogs as they
 * appear. The tests check four things: main shows the test window; a confirmed submit posts to
 * confirmTest.php and then uploadData.php, prints the answers and closes; cancelling or a failed
 * post keeps the window and its answers; and the exercise posts to confirmTest2.php.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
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
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = LectureServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void reset() {
        // received and LecMainPanel.server are static, so each test starts with an empty record
        // and the local server, even after an earlier test redirected it.
        LectureServer.received.clear();
        LecMainPanel.server = base;
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped here;
                // invokeAndWait then throws, which fails the test.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            // Depth-first: a matching component wins, otherwise its children are searched; the
            // result is null when nothing matches.
            Component f = p.test(k) ? k : k instanceof Container ? find((Container) k, p) : null;
            if (f != null) return f;
        }
        return null;
    }

    static Predicate<Component> button(String text) {
        return c -> c instanceof JButton && text.equals(((JButton) c).getText());
    }

    /** Polls job on the EDT until it gives non-null, 10 s at most. */
    static <T> T waitFor(Callable<T> job) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            T t = onEdt(job);
            if (t != null) return t;
        }
        // fail throws, so nothing is returned here; its generic return type only lets it stand as
        // the return value.
        return fail("waited in vain");
    }

    static Component onScreen(Predicate<Component> p) {
        for (Window w : Window.getWindows()) {
            // Only showing windows count, so windows disposed by earlier tests are skipped.
            Component c = !w.isShowing() ? null : p.test(w) ? w : find(w, p);
            if (c != null) return c;
        }
        return null;
    }

    /** Presses the button with that text in the dialog that shows it. */
    static void press(String text) throws Exception {
        // Requiring a JDialog ancestor keeps the main window's own 提出 button from matching when
        // the dialog's 提出 is wanted.
        JButton b = (JButton) waitFor(() -> onScreen(c -> button(text).test(c) && SwingUtilities.getWindowAncestor(c) instanceof JDialog));
        // invokeLater rather than invokeAndWait: the click may open a modal dialog, and waiting
        // for it would block this thread before it could press that dialog's button.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks the window's 提出, presses the dialogs' buttons in turn and waits for maybeExit to end. */
    static void submit(AnsweringPanel ap, String... presses) throws Exception {
        SwingUtilities.invokeLater(((JButton) find(ap, button("提出")))::doClick);
        for (String text : presses) press(text);
        // This empty job is queued behind the last click, so it runs only after that click's
        // handler has returned.
        onEdt(() -> null);
    }

    /**
     * The look and feel's own label is used, so the OK button is found whatever the locale.
     */
    static final String OK = UIManager.getString("OptionPane.okButtonText");

    static AnsweringPanel answered(boolean testFlag) throws Exception {
        return onEdt(() -> {
            AnsweringPanel ap = new AnsweringPanel("000", testFlag);
            ButtonPanel bp = (ButtonPanel) find(ap, c -> c instanceof ButtonPanel);
            // Row 0 and row 59 of column 2 get answers, which leaves 58 empty rows between them in
            // the posted message.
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
        AnsweringPanel ap = (AnsweringPanel) waitFor(() -> onScreen(c -> c instanceof AnsweringPanel));
        assertEquals("テスト", ap.getTitle());
        assertNotNull(find(ap, c -> c instanceof ButtonPanel));
        assertNotNull(find(ap, c -> c instanceof TextTable));
        onEdt(() -> { ap.dispose(); return null; });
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
        // The expected message is sysID, then <>000, <>A, 58 empty rows as <>, <>D for row 59, and
        // finally <>text followed by 9 empty text rows.
        assertEquals(List.of("confirmTest.php: " + LecMainPanel.sysID + "<>000<>A" + "<>".repeat(58) + "<>D<>text" + "<>".repeat(9),
                             "uploadData.php: " + LecMainPanel.sysID + "," + LecMainPanel.uid + ",finished"),
                     LectureServer.received);
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("【選択01】A\n【選択60】D\n【記述01】text\n"), text);
        // Not displayable means the window was disposed.
        assertFalse(ap.isDisplayable());
    }

    @Test
    void cancelA404ReplyAndNoServerKeepTheWindowAndItsAnswers() throws Exception {
        AnsweringPanel ap = answered(true);
        submit(ap, "キャンセル");
        // No script exists under none/, so the server answers 404 and records nothing.
        LecMainPanel.server = base + "none/";
        submit(ap, "提出", OK); // OK closes the network hint
        LecMainPanel.server = "http://localhost:1/";
        submit(ap, "提出");
        assertEquals(List.of(), LectureServer.received);
        assertTrue(ap.isShowing());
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
