/*
 * Tracks the table cell under the mouse pointer and repaints the table whenever that cell changes,
 * so renderers can call isHighlightableCell to decide whether to highlight a cell.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class HighlightListener
    extends MouseAdapter{
    private final JTable table;
    // The cell under the mouse pointer; -1 when the pointer is outside the table.
    private int row = -1;
    private int column = -1;

    public HighlightListener(JTable table)
    {
        this.table = table;
    }

    public boolean isHighlightableCell(int row, int column)
    {
        return this.row == row && this.column == column;
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        // Outside any row or column, rowAtPoint and columnAtPoint give -1, so no real cell
        // matches.
        setCell(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        setCell(-1, -1);
    }

    private void setCell(int row, int column)
    {
        // Moves within the same cell cause no repaint.
        if (this.row != row || this.column != column)
        {
            this.row = row;
            this.column = column;
            table.repaint();
        }
    }
}
