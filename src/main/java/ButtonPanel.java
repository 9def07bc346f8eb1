/*
 * Builds a sixty-row answer table for the choice questions inside a titled, scrolling panel, and
 * turns its answers into a <>-delimited string for submission. Each row holds a question label, a
 * choices cell drawn and edited by the button renderer and editor, and an answer cell that getData
 * reads back. A mouse highlighter attached to the table decides which cells are drawn with the
 * larger font.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class ButtonPanel
    extends JPanel{   
    private static final long serialVersionUID = -7315584722485183602L;
    String empty = "";
    /**
     * Sixty rows of a label plus two empty strings; this row count fixes how many fields getData
     * emits, and every cell being a String fixes the column classes.
     */
    Object[][] data = {{"選択01",empty,empty},{"選択02",empty,empty},{"選択03",empty,empty},{"選択04",empty,empty},{"選択05",empty,empty},{"選択06",empty,empty},{"選択07",empty,empty},{"選択08",empty,empty},{"選択09",empty,empty},{"選択10",empty,empty},{"選択11",empty,empty},{"選択12",empty,empty},{"選択13",empty,empty},{"選択14",empty,empty},{"選択15",empty,empty},{"選択16",empty,empty},{"選択17",empty,empty},{"選択18",empty,empty},{"選択19",empty,empty},{"選択20",empty,empty},{"選択21",empty,empty},{"選択22",empty,empty},{"選択23",empty,empty},{"選択24",empty,empty},{"選択25",empty,empty},{"選択26",empty,empty},{"選択27",empty,empty},{"選択28",empty,empty},{"選択29",empty,empty},{"選択30",empty,empty},
                           {"選択31",empty,empty},{"選択32",empty,empty},{"選択33",empty,empty},{"選択34",empty,empty},{"選択35",empty,empty},{"選択36",empty,empty},{"選択37",empty,empty},{"選択38",empty,empty},{"選択39",empty,empty},{"選択40",empty,empty},{"選択41",empty,empty},{"選択42",empty,empty},{"選択43",empty,empty},{"選択44",empty,empty},{"選択45",empty,empty},{"選択46",empty,empty},{"選択47",empty,empty},{"選択48",empty,empty},{"選択49",empty,empty},{"選択50",empty,empty},
                           {"選択51",empty,empty},{"選択52",empty,empty},{"選択53",empty,empty},{"選択54",empty,empty},{"選択55",empty,empty},{"選択56",empty,empty},{"選択57",empty,empty},{"選択58",empty,empty},{"選択59",empty,empty},{"選択60",empty,empty}};
    /**
     * Field initializers run in source order, so data must stay declared above this line or
     * makeTable would see it as null.
     */
    JTable refTable = makeTable();
    
    
    public ButtonPanel()
    {
        super(new BorderLayout());
        add(new JScrollPane(refTable));
	setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(),
						   "選択問題の解答欄", TitledBorder.LEADING, TitledBorder.TOP, 
						   new Font(Font.DIALOG, Font.BOLD, 16), 
						   Color.red));
	
	setPreferredSize(new Dimension(300, 600));

    }


    private JTable makeTable()
    {
        String[] columnNames = {"設問","選択肢","解答"};

        DefaultTableModel dm = new DefaultTableModel(data, columnNames){
	    private static final long serialVersionUID = 6897292610512392963L;
            @Override
            public Class<?> getColumnClass(int column)
            {
                // Every column reports the class of its row 0 value, which is String for all three
                // columns here; this relies on row 0 existing.
                return getValueAt(0, column).getClass();
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only the choices column is editable, so only its cells ever open the
                // ButtonsEditor set below.
                if (column == 1)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        };
        JTable table = new JTable(dm)
        {
	    private static final long serialVersionUID = -3740430069293223489L;
            // The instance initializer registers this one listener for both clicks and motion, and
            // prepareRenderer asks it for each cell whether that cell is highlightable.
            private final HighlightListener highlighter = new HighlightListener(this);

            {
                addMouseListener(highlighter);
                addMouseMotionListener(highlighter);
            }

            @Override
            public Component prepareRenderer(TableCellRenderer tcr, int row, int column)
            {
                Component c = super.prepareRenderer(tcr, row, column);
		if(column == 0){ // 設問部分
		    c.setForeground(new Color(0,0,0));
		    c.setBackground(new Color(255,255,255));
		} else { // 選択肢の表示部分
		    c.setForeground(new Color(0,0,0));
		    c.setBackground(new Color(255,255,255));
		}
                // A highlightable cell is drawn at 12 points and every other cell at 8; colours
                // end up black on white in both cases.
                if(highlighter.isHighlightableCell(row, column))
                {
                    c.setFont(new Font("Arial", Font.PLAIN, 12));
                    c.setForeground(new Color(0,0,0));
                    c.setBackground(new Color(255,255,255));
                }
                else
                {
                    c.setFont(new Font("Arial", Font.PLAIN, 8));
		    if(column == 0){ // 設問部分
			c.setForeground(new Color(0,0,0));
		    } else { // 選択肢の表示部分
			c.setForeground(new Color(0,0,0));
		    }
		    c.setBackground(new Color(255,255,255));
                }
                return c;
            }
        };
	table.setRowHeight(15);
	// No row sorter is installed, so view row i is model row i, which getData depends on when it
	// reads refTable by view index.
	table.setAutoCreateRowSorter(false);
        table.setForeground(new Color(230, 230, 230));
        table.setSelectionForeground(new Color(230, 230, 230));
        table.setSelectionBackground(new Color(255, 255, 255));
        table.setFont(new Font("Arial", Font.PLAIN, 8));

        // Column 1 gets its own renderer and editor in place of the defaults for String cells.
        TableColumn column = table.getColumnModel().getColumn(1);
        column.setCellRenderer(new ButtonsRenderer());
        column.setCellEditor(new ButtonsEditor(table));

	// 設問の幅を調整
	table.getColumnModel().getColumn(0).setPreferredWidth(40);
	table.getColumnModel().getColumn(1).setPreferredWidth(240);
	table.getColumnModel().getColumn(2).setPreferredWidth(30);

        return table;
    }


    /**
     * Concatenates column 2 of every row, each prefixed with <>, so sixty blank answers give <>
     * sixty times, and answers A and C in the first two rows give <>A<>C followed by fifty-eight
     * <>.
     */
    public String getData(){
	String ret = "";
	for(int i = 0 ; i < data.length; i++){
	    ret += "<>" + refTable.getValueAt(i,2);
	}
	return ret;
    }

    public static void main(String... args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                createAndShowGUI();
            }
        });
    }

    public static void createAndShowGUI()
    {
        //Use the system look and feel
        try
        {
            // Look-and-feel failures are swallowed, leaving the default look and feel in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e)
        {
        }

        // Standalone demo frame holding just this panel.
        JFrame frame = new JFrame("MultipleButtonsInTableCell");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new ButtonPanel());

        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
