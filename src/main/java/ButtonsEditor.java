/*
 * A table cell editor that shows a panel of letter buttons. A click writes the button's text into
 * model column 2 of the row being edited and ends the edit, while the edited cell's own value
 * stays an empty string.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ButtonsEditor
    extends AbstractCellEditor
    implements TableCellEditor{
    private static final long serialVersionUID = 4391062317580915244L;
    /**
     * One panel serves every row, so its buttons' listeners have to read the editing row at the
     * moment of the click.
     */
    private final ButtonsPanel panel = new ButtonsPanel();

    public ButtonsEditor(final JTable table)
    {
        super();
        for (final JButton b : panel.buttons)
        {
            b.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The clicked letter goes into the 解答 column (model column 2) of the edited row.
                    int row = table.convertRowIndexToModel(table.getEditingRow());
                    // convertRowIndexToModel maps the view row to the model row, which keeps the
                    // right row when the view is sorted or filtered.
                    table.getModel().setValueAt(b.getText(), row, 2);
                    // This comes after the write because once editing stops, getEditingRow gives
                    // -1.
                    stopCellEditing();
                }
            });
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return panel;
    }

    @Override
    public Object getCellEditorValue()
    {
        // The 選択肢 cell keeps its empty value.
        return "";
    }
}
