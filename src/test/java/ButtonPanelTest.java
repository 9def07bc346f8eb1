/*
 * Drives a ButtonPanel's letter table on the event thread. Letters pressed in rows must reach the
 * answer column and getData, and the cell under the pointer must render in a larger font.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ButtonPanelTest {
    /** A click on the cell starts editing, as the table's mouse handler does; then the letter is pressed. */
    static void click(JTable table, int row, String letter) {
        Rectangle r = table.getCellRect(row, 1, true);
        // Column 1 holds the letter buttons, and editCellAt with the press event must succeed
        // before the editor panel exists.
        assertTrue(table.editCellAt(row, 1, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 8, 1, false)));
        ((ButtonsPanel) table.getEditorComponent()).buttons.get("ABCDEFGHIJ".indexOf(letter)).doClick();
        // The button's listener stops editing after writing the letter.
        assertFalse(table.isEditing());
    }

    static int fontSize(JTable table, int row) {
        return table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getFont().getSize();
    }

    static void mouse(JTable table, int id, int row) {
        Rectangle r = table.getCellRect(row, 0, true);
        table.dispatchEvent(new MouseEvent(table, id, 0, 0, r.x + 5, r.y + 5, 0, false));
    }

    @Test
    void lettersClickedGoToTheAnswerColumnAndThePointerEnlargesItsCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ButtonPanel bp = new ButtonPanel();
            click(bp.refTable, 0, "B");
            click(bp.refTable, 2, "D");
            click(bp.refTable, 0, "C");
            // Row 0's later C replaces B. With 60 rows the result is <>C, then <> for row 1, then
            // <>D, then 57 separators for rows 3 to 59.
            assertEquals("<>C<><>D" + "<>".repeat(57), bp.getData());

            mouse(bp.refTable, MouseEvent.MOUSE_MOVED, 3);
            // The hovered cell renders at 12 points and its neighbour at 8; leaving the table
            // restores 8.
            assertEquals(12, fontSize(bp.refTable, 3));
            assertEquals(8, fontSize(bp.refTable, 4));
            mouse(bp.refTable, MouseEvent.MOUSE_EXITED, 3);
            assertEquals(8, fontSize(bp.refTable, 3));
        });
    }
}
