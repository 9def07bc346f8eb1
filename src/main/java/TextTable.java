import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public final class TextTable
    extends JTable{
    private static final long serialVersionUID = 5306718234920183517L;

    public TextTable()
    {
        super(new DefaultTableModel(new Object[]{"設問","解答"}, 0){
            private static final long serialVersionUID = -2871640059312367475L;
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only the answer column takes typing; the labels stay read-only.
                return column == 1;
            }
        });
        for(int i = 1; i <= 10; i++){
            ((DefaultTableModel)getModel()).addRow(new Object[]{String.format("記述%02d", i), ""});
        }
    }

    public String getData(){
	// An answer still being typed is committed first, so it is sent too.
	if(isEditing()){
	    getCellEditor().stopCellEditing();
	}
	String ret = "";
	for(int i = 0 ; i < getRowCount(); i++){
	    // As in ButtonPanel, every row adds a separator. The body is not URL-encoded, so "&"
	    // and "+" go as the "***" and "@@@" markers that maybeExit turns back.
	    String ans = getModel().getValueAt(i, 1).toString();
	    ret += "<>" + ans.replace("&", "***").replace("+", "@@@");
	}
	return ret;
    }
}
