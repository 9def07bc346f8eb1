import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ButtonsRenderer
    implements TableCellRenderer{
    /**
     * One panel paints every row; the cell's value is not shown, only the A-J buttons.
     */
    private final ButtonsPanel panel = new ButtonsPanel();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return panel;
    }
}
