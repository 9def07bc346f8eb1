/*
 * Types into TextTable's answer cells and checks that getData replaces & and + with markers and
 * includes an edit that is still open.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextTableTest {
    static void type(TextTable tt, int row, String text) {
        assertTrue(tt.editCellAt(row, 1));
        ((JTextField) tt.getEditorComponent()).setText(text);
    }

    @Test
    void getDataSendsEveryRowWithMarkersAndTheOpenEdit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TextTable tt = new TextTable();
            type(tt, 0, "a&b");
            tt.getCellEditor().stopCellEditing();
            type(tt, 2, "1+1");
            // Row 2 is still being edited when getData runs, and with 10 rows, 7 empty separators
            // follow it.
            assertEquals("<>a***b<><>1@@@1" + "<>".repeat(7), tt.getData());
        });
    }
}
